package com.sankuai.sailor.homepage.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The delivery page's photo: with camera and storage granted, the page's third "open_courier_camera" opens the
 * app's own camera screen on the order's photo file, where CameraX (configured by the manifest) hands it its camera
 * provider; a fourth shows the camera failure dialog and starts over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class DeliverPhotoFlowTest {

    @Test
    public void thirdAttemptOpensOwnCameraAndFourthShowsFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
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

        activity.onReceiveEvent("open_courier_camera", order);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.cameraCount);
    }
}
