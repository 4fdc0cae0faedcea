package com.sankuai.sailor.homepage.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.media.Image;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.util.Size;

import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * The delivery page's photo: with camera and storage granted, the page's third "open_courier_camera" opens the
 * app's own camera screen on the order's photo file, where CameraX (configured by the manifest) binds the device's
 * back camera, and Shoot writes the photo there and hands it back; a fourth shows the camera failure dialog and
 * starts over. The test is the device: its camera service knows a back camera, whose session answers requests
 * with frames, and the window gives the preview its surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class, shadows = {DeliverPhotoFlowTest.CameraSession.class,
        DeliverPhotoFlowTest.CameraFrame.class})
public class DeliverPhotoFlowTest {

    @Test
    public void thirdAttemptTakesThePhotoWithOwnCameraAndFourthShowsFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        addBackCamera();
        DeliverMPActivity activity = Robolectric.buildActivity(DeliverMPActivity.class).setup().get();
        MachMap order = new MachMap();
        order.put("order_id", "o1");
        activity.cameraCount = 2;
        activity.onReceiveEvent("open_courier_camera", order);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryTakePhotoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("image_file").endsWith("o1.jpg"));
        DeliveryTakePhotoActivity camera = Robolectric.buildActivity(DeliveryTakePhotoActivity.class, started).setup().get();
        for (int i = 0; i < 100 && camera.cameraProvider == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(camera.cameraProvider);
        for (int i = 0; i < 100 && !(camera.previewView.getChildAt(0) instanceof TextureView); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The window shows the preview: its surface is there, and the camera's session opens on it.
        TextureView preview = (TextureView) camera.previewView.getChildAt(0);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 240);
        camera.findViewById(ViewIds.camera_capture_button).performClick();
        for (int i = 0; i < 200 && !camera.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        File photo = new File(started.getStringExtra("image_file"));
        assertTrue(photo.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(camera).getResultIntent().getStringExtra("photo_path"));

        activity.onReceiveEvent("open_courier_camera", order);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.cameraCount);
    }

    /** The sensor's picture, as the camera's JPEG stream gives it. */
    static byte[] jpeg() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The camera device: a repeating request gives a frame, a capture's image stream gets the picture. */
    @Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
    public static class CameraSession extends ShadowCameraCaptureSessionImpl {
        @RealObject
        CameraCaptureSessionImpl session;

        @Implementation
        protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor,
                                                CameraCaptureSession.CaptureCallback callback) {
            return frame(request, executor, callback);
        }

        @Implementation
        protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor,
                                           CameraCaptureSession.CaptureCallback callback) {
            for (CaptureRequest request : requests) {
                frame(request, executor, callback);
            }
            return 1;
        }

        private int frame(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
            long timestamp = System.nanoTime();
            for (Surface target : request.getTargets()) {
                if (target.getClass().getName().endsWith("ShadowImageReader$FakeSurface")) {
                    // The reader stamps its image with its count of frames.
                    target.unlockCanvasAndPost(target.lockCanvas(null));
                    timestamp = ((AtomicLong) ReflectionHelpers.getField(ReflectionHelpers.getField(target, "this$0"),
                            "imageCount")).get();
                }
            }
            TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder()
                    .set(CaptureResult.SENSOR_TIMESTAMP, timestamp).build();
            ReflectionHelpers.setField(result, "mRequest", request);
            long time = timestamp;
            executor.execute(() -> {
                callback.onCaptureStarted(session, request, time, time);
                callback.onCaptureCompleted(session, request, result);
            });
            return 1;
        }
    }

    /** A frame of the camera's JPEG stream: one plane holding the picture. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class CameraFrame extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            byte[] picture = jpeg();
            return new Image.Plane[] {new Image.Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(picture);
                }
            }};
        }

        @Implementation
        protected int getPlaneCount() {
            return 1;
        }
    }

    /** The device's back camera, as the camera service describes it. */
    private static void addBackCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        Size size = new Size(640, 480);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 640, 480));
        // The HAL's formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (previews), YCbCr 420.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, size).addOutputSize(0x22, size).addOutputSize(0x22, new Size(320, 240))
                .addOutputSize(ImageFormat.YUV_420_888, size).build());
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics);
    }
}
