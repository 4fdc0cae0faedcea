/*
 * Drives the legacy android.hardware.Camera for a capture screen. It finds the front and back
 * camera ids, opens the selected camera, picks a preview size and sets the rotation. openCamera
 * runs these steps in a fixed order: findCameras, Camera.open, configurePreview, configureCamera,
 * setParameters and then setupPreview. Subclasses supply the layout and can extend
 * configurePreview and setupPreview before the parameters are applied. State is shared with
 * subclasses and click listeners through public fields: the open camera, the preview view, the
 * chosen preview size, the camera position and both camera ids. Each time the preview starts, it
 * schedules a delayed autofocus.
 */
package com.sankuai.sailor.infra.base.camera;

import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.sankuai.sailor.infra.base.camera.util.CameraUtil;
import com.sankuai.sailor.infra.base.camera.util.Degrees;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class BaseCameraActivity extends FragmentActivity {

    protected static final String TAG = "BaseCameraActivity";
    public Camera camera;
    public CameraPreview cameraPreview;

    /**
     * Holds the chosen preview size with its sides swapped, x being the camera height and y the
     * camera width, so a 1440x1080 camera size is stored as (1080, 1440) for a portrait layout.
     */
    public final Point previewSize = new Point();

    public int cameraPosition = 0;  // 0：没有可用摄像头；1：前置；2：后置
    /**
     * -1 means no camera of that facing has been found; findCameras rescans while either id is
     * still -1.
     */
    public int backCameraId = -1;    // 后置摄像头id
    public int frontCameraId = -1;    // 前置摄像头id

    /**
     * Computed by configureCamera from the sensor orientation, the activity rotation and the
     * facing. It is used as the JPEG rotation and is read again by CameraActivity.savePicture.
     */
    public int displayOrientation;
    /**
     * Passed to setDisplayOrientation. It differs from displayOrientation only for the front
     * camera when Degrees.isStraight accepts the rotation.
     */
    public int previewOrientation;

    public BaseCameraActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only on API 26 with a translucent activity is the orientation reset before
        // super.onCreate. That platform version throws if a translucent activity requests a fixed
        // orientation, and setRequestedOrientation below drops requests in the same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && MiscUtils.isActivityTranslucent(this)) {
            MiscUtils.resetOrientation(this);
        }

        super.onCreate(savedInstanceState);

        // The layout is set before the camera check so that subclasses can look up their views
        // right after super.onCreate.
        setContentView(getLayoutId());

        //判断当前设备是否有摄像头
        if (!CameraUtil.hasCamera(getBaseContext())) {
            finish();
        }
    }

    @Override
    public final void setRequestedOrientation(int requestedOrientation) {
        // Mirrors the onCreate guard. The method is final so that subclasses cannot get around it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !MiscUtils.isActivityTranslucent(this)) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    // 打开相机
    public final void openCamera() {
        // Any exception in the sequence, such as no usable camera, an open failure or rejected
        // parameters, is sent as an openCameraFail event with the device model and also reported.
        // Camera is assigned before configuration, so after a later failure it stays set and
        // releaseCamera still frees it.
        try {
            findCameras();
            // Position 2 opens the back camera id, and any other position opens the front id.
            camera = Camera.open(cameraPosition == 2 ? backCameraId : frontCameraId);
            Camera.Parameters parameters = configurePreview();
            configureCamera(parameters);
            // Parameters are applied only after configurePreview (including subclass additions)
            // and configureCamera have both changed them.
            camera.setParameters(parameters);
            setupPreview();
            SailorUtils.logWarnWithTagCopy(TAG, "camera opened");
        } catch(Exception e) {
            // 打开相机失败
            HashMap<String, String> map = new HashMap<>();
            map.put("deviceType", PlatformInfo.getInstance().getDeviceModel());
            CourierMonitor.getInstance().reportEvent("openCameraFail", map);

            ExceptionReporter.reportException(BaseCameraActivity.class, e);
        }
    }


    /**
     * Used only for logs. Each size becomes "(width, height, height/width)" and the pieces are
     * joined with no separator, so 1440x1080 gives "(1440, 1080, 0.75)".
     */
    public final String formatSizes(List<Camera.Size> sizes) {
        StringBuilder formatSizes = new StringBuilder();
        for (Camera.Size size : sizes) {
            formatSizes.append("(")
                    .append(size.width)
                    .append(", ")
                    .append(size.height)
                    .append(", ")
                    .append(size.height * 1.0 / size.width)
                    .append(")");
        }
        return formatSizes.toString();
    }

    // 关闭相机
    public final void releaseCamera() {
        try {
            // The null check makes repeat calls harmless. Clearing the field lets the delayed
            // autofocus and the capture listener see that no camera is open.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            SailorUtils.logWarnWithTagCopy(TAG, "camera closed");
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("camera close fail", e);
            ExceptionReporter.reportException(BaseCameraActivity.class, e);
        }
    }

    /**
     * Changes only cameraPosition; callers must release and reopen the camera for it to take
     * effect. Position 0 takes the else branch like the back camera. If the other facing has id
     * -1, the position stays as it is.
     */
    public final void switchCamera() {
        if (cameraPosition == 1) {   // 当前是前置
            if (backCameraId != -1) {  // 后置摄像头可用，切换到后置
                cameraPosition = 2;
            }
        } else {    // 当前是后置
            if (frontCameraId != -1) {   // 前置摄像头可用，切换到前置
                cameraPosition = 1;
            }
        }
    }

    // 预览启动后延迟对焦
    public final void scheduleAutoFocus() {
        // new Handler() binds to the looper of the calling thread, so callers must be on a looper
        // thread such as the main thread. After 500 ms the camera is checked again because it may
        // have been released meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    try {
                        camera.autoFocus(new EmptyAutoFocusCallback());
                    } catch (Exception e) {
                        // 不支持自动对焦时忽略
                    }
                }
            }
        }, 500L);
    }

    public final void findCameras() {
        // The first camera of each facing wins. For ids 0 back, 1 front, 2 back, the result is
        // back 0 and front 1. On a device with only one facing, the scan runs again on every call.
        if (frontCameraId == -1 || backCameraId == -1) {
            int numCameras = Camera.getNumberOfCameras();
            //若没有摄像头
            if (numCameras == 0) {
                SailorUtils.logWarnWithTagCopy(TAG, "openCamera error, msg:No cameras are available on this device.");
                finish();
                return;
            }

            for (int i = 0; i < numCameras; i++) {
                if (backCameraId != -1 && frontCameraId != -1) {
                    break;
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && backCameraId == -1) {
                    backCameraId = i;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontCameraId == -1) {
                    frontCameraId = i;
                }
            }
        }

        // A default is chosen only when there is no position yet, so a choice made by switchCamera
        // survives the reopen.
        if (cameraPosition == 0) {
            updateCameraPosition();
        }
    }

    /**
     * The back camera is preferred, then the front. Position 0 is left only when neither id was
     * found.
     */
    public void updateCameraPosition() {
        // 优先使用后置摄像头
        if (backCameraId != -1) {
            cameraPosition = 2;
        } else if (frontCameraId != -1) {
            cameraPosition = 1;
        } else {
            cameraPosition = 0;
        }
    }

    /**
     * Needs an open camera. It returns parameters with only the preview size set, so the caller
     * can add more before setParameters.
     */
    public Camera.Parameters configurePreview() {
        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        SailorUtils.logWarnWithTagCopy(TAG, "previewSizeList:" + formatSizes(previewSizes));

        Camera.Size bestPreviewSize = chooseBestPreviewSize(previewSizes);
        previewSize.set(bestPreviewSize.height, bestPreviewSize.width);
        SailorUtils.logWarnWithTagCopy(TAG, "preViewSize:" + previewSize);
        parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        return parameters;
    }

    /**
     * The target is a 4:3 size with height 1080 in camera landscape terms: bestH = (int)(1080 *
     * 1.3333334f) = 1440. An exact 1440x1080 size returns at once. Otherwise, sizes with an area
     * of at least 1555200 are collected, and the last of them with a 4:3 ratio wins. If none is
     * 4:3, the smallest collected size by area is used. If none is large enough, the largest size
     * overall is used. Example: from 1920x1080 and 1280x960, only 1920x1080 is large enough and
     * neither is exactly 1440x1080, so 1920x1080 is returned. An empty list makes Collections.max
     * throw.
     */
    public final Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes) {
        int bestW = 1080;
        int bestH = (int) (bestW * 1.3333334F);


        List<Camera.Size> previewSizeList = new ArrayList<>();
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            if (size.height == bestW && size.width == bestH) { // 如果有符合的分辨率，则直接返回
                bestSize = size;
                break;
            }
            //形成list, 以为后面用
            if (size.height * size.width >= bestW * bestH) {
                previewSizeList.add(size);

                //看list中是否有满足比例要求的，
                final float diffRatio = (float) size.width / size.height - 1.3333334F;
                //判断diffRatio是否接近于零, 其实就是为了消除误差,
                if (Math.abs(diffRatio) < 1e-05) {
                    bestSize = size;
                }
            }
        }

        // 如果没有找到合适的，并且还有候选的像素
        if (bestSize == null) {
            if (previewSizeList.size() > 0) { //list中有满足要求的分辨率
                bestSize = Collections.min(previewSizeList, new SizeComparator());
            } else {
                SailorUtils.logWarnWithTagCopy(TAG, "Couldn't find any suitable preview size");
                bestSize = Collections.max(sizes, new SizeComparator()); //返回候选的最大分辨率
            }
        }
        return bestSize;
    }

    public final void configureCamera(Camera.Parameters parameters) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        int cameraId = cameraPosition == 2 ? backCameraId : frontCameraId;
        Camera.getCameraInfo(cameraId, info);
        // The sensor orientation, the activity rotation and the facing together give the clockwise
        // rotation the display needs.
        int rotation = Degrees.getActivityRotation(this);
        displayOrientation = Degrees.getDisplayOrientation(
                info.orientation,
                rotation,
                info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

        SailorUtils.logWarnWithTagCopy(TAG, String.format("Orientations: Sensor = %d˚, Device = %d˚, Display = %d˚",
                info.orientation, rotation, displayOrientation));

        previewOrientation = displayOrientation;
        if (Degrees.isStraight(rotation)
                && cameraPosition == 1) {
            previewOrientation = Degrees.reverse(displayOrientation);
        }

        // Applied to the JPEG parameters, separately from the preview rotation set below.
        parameters.setRotation(displayOrientation);
        SailorUtils.logWarnWithTagCopy(TAG, "mPreviewOrientation=" + previewOrientation);

        // Only the display orientation is applied here; the parameters themselves are set later by
        // openCamera.
        if (camera != null) {
            camera.setDisplayOrientation(previewOrientation);
        }
    }

    /**
     * Builds a new preview bound to the camera just opened, sized to the swapped previewSize.
     * Subclasses must attach the view. Every preview start then triggers scheduleAutoFocus.
     */
    public void setupPreview() {
        cameraPreview = new CameraPreview(this, camera);
        cameraPreview.setAspectRatio(previewSize.x, previewSize.y);

        cameraPreview.setPreviewCallback(new CameraPreview.PreviewCallback() {
            @Override
            public void onPreviewReady() {
                scheduleAutoFocus();
            }
        });
    }

    public abstract int getLayoutId();

    /**
     * Hook that receives a file URI string from SaveResultCallback after a successful save. By
     * default it does nothing.
     */
    public void onPhotoSaved(String photoPath) {

    }

    /**
     * Returns the entry with the same width and height as selectedSize. A null selectedSize or no
     * exact match falls back to chooseBestPreviewSize on the same list, which may be picture
     * sizes.
     */
    public final Camera.Size matchSize(List<Camera.Size> sizes, @Nullable Camera.Size selectedSize) {
        Camera.Size matchSize = null;
        if (selectedSize != null) {
            for (Camera.Size size : sizes) {
                if (size.width == selectedSize.width && size.height == selectedSize.height) {
                    matchSize = size;
                    break;
                }
            }
        }
        if (matchSize == null) {//找不到原来的size，就选最佳的
            matchSize = chooseBestPreviewSize(sizes);
        }
        return matchSize;
    }

    /**
     * Raw Comparator that orders Camera.Size objects by area. The area is computed in long so that
     * large sizes cannot overflow int, and signum reduces the result to -1, 0 or 1. Elements that
     * are not Camera.Size throw ClassCastException.
     */
    public static final class SizeComparator implements Comparator {
        public SizeComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return Long.signum((long) ((Camera.Size) lhs).width * ((Camera.Size) lhs).height - (long) ((Camera.Size) rhs).width * ((Camera.Size) rhs).height);
        }
    }
}
