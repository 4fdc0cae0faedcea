/*
 * Shared camera logic for activities built on the deprecated android.hardware.Camera API. It finds
 * the first front and back camera ids, picks a facing, opens the camera, chooses a preview size,
 * sets rotation and builds a CameraPreview. openCamera runs findCameraIds, Camera.open,
 * createParameters, configureOrientation, setParameters and attachPreview in that order, and
 * releaseCamera undoes it. Subclasses supply the layout and may override createParameters and
 * attachPreview to add picture settings and place the preview. The public fields are state shared
 * with subclasses and click listeners.
 */
package com.sankuai.sailor.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.video.view.DPVideoTaskRunnable;
import com.sankuai.sailor.base.BaseActivity;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.camera.util.Degrees;
import com.sankuai.sailor.camera.util.PictureUtil;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 摄像头操作
 */
@SuppressWarnings("deprecation")
public abstract class BaseCameraActivity extends BaseActivity {

    private static final String TAG = "BaseCameraActivity";

    /**
     * Set by openCamera and cleared by releaseCamera, so other methods check it for null before
     * use.
     */
    public Camera camera;
    /**
     * 相机预览的CameraPreview
     */
    public CameraPreview preview;

    /**
     * Chosen preview size with width and height swapped: a 1440x1080 camera size is stored as
     * x=1080, y=1440 and passed in that order as the preview's aspect ratio.
     */
    public final Point previewSize = new Point();

    //0: 未选择, 1: 前置摄像头, 2: 后置摄像头
    public int cameraFacing = 0;
    //前置摄像头Id
    public int frontCameraId = -1;
    //后置摄像头Id
    public int backCameraId = -1;

    //相机固有的参数，旋转角度
    public int displayOrientation;
    /**
     * Given to setDisplayOrientation; equals displayOrientation except for the front camera at a
     * right-angle device rotation, where getOppositeDegrees is applied.
     */
    public int previewOrientation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the subclass, so its views exist before the subclass onCreate
        // binds them.
        setContentView(getLayoutId());

        if (!PictureUtil.hasCameraFeature(getBaseContext())) {
            // finish() only schedules closing; this method and the subclass onCreate still run to
            // the end.
            this.finish();
        }
    }

    public abstract int getLayoutId();

    /**
     * Must run on a thread with a Looper, since new Handler() binds to the calling thread; the
     * task built with argument 2 runs after 500 ms.
     */
    public final void scheduleAutoFocus() {
        // 等预览起来再做对焦
        Handler handler = new Handler();
        handler.postDelayed(new DPVideoTaskRunnable(this, 2), 500);
    }

    /**
     * Reads the info of the camera for the current facing, derives displayOrientation from sensor
     * and device rotation, and applies it as JPEG rotation in the parameters and as preview
     * orientation on the open camera; the camera ids must already be set.
     */
    public final void configureOrientation(Camera.Parameters cameraParameters) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraId = (cameraFacing == 2) ? backCameraId : frontCameraId;
        Camera.getCameraInfo(cameraId, cameraInfo);
        int deviceDegrees = Degrees.getDisplayRotation(this);
        displayOrientation = Degrees.getCorrectedDegrees(cameraInfo.orientation, deviceDegrees, cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        SailorUtils.logWarnWithTagCopy(TAG, String.format("Orientations: Sensor = %d˚, Device = %d˚, Display = %d˚",
                cameraInfo.orientation, deviceDegrees, displayOrientation));
        previewOrientation = displayOrientation;
        // Only the preview angle changes here; the JPEG rotation set below keeps
        // displayOrientation.
        if (Degrees.isRightAngle(deviceDegrees) && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewOrientation = Degrees.getOppositeDegrees(displayOrientation);
        }
        cameraParameters.setRotation(displayOrientation);
        SailorUtils.logWarnWithTagCopy(TAG, "mPreviewOrientation=" + previewOrientation);
        if (null != camera) {
            camera.setDisplayOrientation(previewOrientation);
        }
    }

    /**
     * Orders sizes by pixel area; areas are computed as long so neither the products nor their
     * difference can overflow int, and a non-Size argument throws ClassCastException.
     */
    public static final class AreaComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Camera.Size lhsSize = (Camera.Size) lhs;
            Camera.Size rhsSize = (Camera.Size) rhs;
            long lhsArea = (long) lhsSize.width * lhsSize.height;
            long rhsArea = (long) rhsSize.width * rhsSize.height;
            return Long.signum(lhsArea - rhsArea);
        }

    }

    public void onCameraMessage(String msg) {
    }

    /**
     * 优先选择后置摄像头，其次前置摄像头
     */
    public void chooseCameraFacing() {
        // The facing code is this class's own: 1 matches CAMERA_FACING_FRONT, but 2 means back
        // while CAMERA_FACING_BACK is 0, so back is written as the literal 2 throughout.
        if (backCameraId != -1) {
            cameraFacing = 2;
        } else if (frontCameraId != -1) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = 0;
        }
    }

    /**
     * 如果未找到前置或后置Id，则找出并赋值
     */
    public final void findCameraIds() {
        // With both ids known, an already chosen facing means there is nothing to do; with facing
        // still 0 it falls through to the default choice below.
        if (backCameraId != -1 && frontCameraId != -1) {
            if (cameraFacing != 0) {
                //已经找到前后置Id，已经用户选择过cameraFacing
                return;
            }
        } else {
            //还未找到前后置Id，则需要初始化赋值
            int number = Camera.getNumberOfCameras();
            // On a device with no cameras the activity is finished and no facing is chosen,
            // leaving cameraFacing at 0.
            if (number == 0) {
                SailorUtils.logWarnWithTagCopy(TAG, "openCamera error, msg:No cameras are available on this device.");
                finish();
                return;
            }
            // Stops once both ids are set, and the first camera reported for each facing wins:
            // cameras 0 back, 1 back, 2 front give back 0 and front 2.
            for (int i = 0; i < number && (frontCameraId == -1 || backCameraId == -1); ++i) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontCameraId == -1) {
                    frontCameraId = i;
                } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && backCameraId == -1) {
                    backCameraId = i;
                }
            }
        }
        //还未选择过摄像头时按默认规则选择
        if (cameraFacing == 0) {
            chooseCameraFacing();
        }
    }

    /**
     * 创建在使用camera过程中的各种config，这个方法调用之前要先openCamera初始化了mCamera
     *
     * @return Camera.Parameters
     */
    public Camera.Parameters createParameters() {
        // Throws when camera is null; openCamera catches that with its other failures.
        final Camera.Parameters cameraParameters = camera.getParameters();
        List<Camera.Size> previewSizeList = cameraParameters.getSupportedPreviewSizes();
        SailorUtils.logWarnWithTagCopy(TAG, "previewSizeList:" + sizesToString(previewSizeList));
        Camera.Size bestPreviewSize = chooseBestPreviewSize(previewSizeList);
        previewSize.set(bestPreviewSize.height, bestPreviewSize.width);
        SailorUtils.logWarnWithTagCopy(TAG, "preViewSize:" + previewSize);
        // The camera gets the size in its own width-height order; only the stored copy is swapped.
        cameraParameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        return cameraParameters;
    }

    /**
     * An exception at any step is caught and reported as an openCameraFail count tagged with the
     * device model, so the screen stays open with whatever state was set before the failure.
     */
    public final void openCamera() {
        try {
            findCameraIds();
            // Opens the back id when facing is 2, otherwise the front id.
            camera = Camera.open(cameraFacing == 2 ? backCameraId : frontCameraId);
            Camera.Parameters cameraParameters = createParameters();
            configureOrientation(cameraParameters);
            camera.setParameters(cameraParameters);
            // Built last so the preview uses the size chosen in createParameters and the camera
            // already configured.
            attachPreview();
            SailorUtils.logWarnWithTagCopy(TAG, "camera opened");
        } catch (Exception e) {
            HashMap<String, String> openCameraResultParams = new HashMap<>();
            openCameraResultParams.put("deviceType",PlatformInfo.getInstance().getDeviceModel());
            CourierMonitor.getInstance().reportCount("openCameraFail",openCameraResultParams);
            ExceptionReporter.reportException(BaseCameraActivity.class, e);
        }
    }

    /**
     * 关闭相机
     */
    public final void releaseCamera() {
        try {
            // Clearing the field lets takePicture and configureOrientation skip a released camera;
            // a release failure is logged and reported, not thrown.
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

    public void attachPreview() {
        // A new CameraPreview is made on every open; placing it in the layout is left to
        // subclasses.
        preview = new CameraPreview(this, camera);
        preview.setAspectRatio(previewSize.x, previewSize.y);
        // Autofocus is scheduled only once the preview reports that it has started.
        preview.setPreviewCallback(new CameraPreview.PreviewListener() {
            @Override
            public void onPreviewStarted() {
                scheduleAutoFocus();
            }
        });
    }

    /**
     * Toggles only when the other camera exists, so at facing 2 with no front id it stays 2; with
     * facing 0 it tries the front camera. Only the field changes, so callers must reopen the
     * camera.
     */
    public final void switchCameraFacing() {
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (backCameraId != -1) {
                cameraFacing = 2;
            }
        } else {
            if (frontCameraId != -1) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }
    }

    /**
     * Target is 1440x1080 (1080 times 4/3), and an exact match returns at once. Otherwise sizes of
     * at least 1,555,200 pixels are kept and a kept 4:3 size is taken, the last one if several;
     * failing that the smallest kept size, else the largest of all. An empty list makes
     * Collections.max throw. From 1920x1080 and 1600x1200, 1600x1200 wins for its ratio.
     */
    public final Camera.Size chooseBestPreviewSize(List<Camera.Size> previewSizeList) {
        final int MAX_WIDTH_PREVIEW = 1080;
        final float MAX_RATIO_PREVIEW = 4 / 3f;
        List<Camera.Size> suitableSizeList = new ArrayList<>();
        Camera.Size retSize = null;
        int maxWidth = (int) (MAX_RATIO_PREVIEW * MAX_WIDTH_PREVIEW);
        for (Camera.Size size : previewSizeList) {
            if (size.height == MAX_WIDTH_PREVIEW && size.width == maxWidth) {
                retSize = size;
                break;
            } else if (size.height * size.width >= MAX_WIDTH_PREVIEW * maxWidth) {
                suitableSizeList.add(size);
                float sizeRatio = (float) size.width / (float) size.height;
                if (Math.abs(sizeRatio - MAX_RATIO_PREVIEW) < 0.00001) {
                    retSize = size;
                }
            }
        }
        if (retSize == null) {
            if (suitableSizeList.size() > 0) {
                retSize = Collections.min(suitableSizeList, new AreaComparator());
            } else {
                SailorUtils.logWarnWithTagCopy(TAG, "Couldn't find any suitable preview size");
                retSize = Collections.max(previewSizeList, new AreaComparator());
            }
        }

        return retSize;
    }

    /**
     * Passed to PictureUtil.saveBitmapAsync when a photo is saved; subclasses can override it.
     */
    public int getImageSizeLimit(){
        return 7248080;
    }

    /**
     * Returns the supported size equal to the given one; when there is none or the given size is
     * null, it returns chooseBestPreviewSize on the same list.
     */
    public final Camera.Size findMatchingSize(List<Camera.Size> suppportedSizes, Camera.Size previewSize) {
        Camera.Size retSize = null;
        if (previewSize != null) {
            for (Camera.Size size : suppportedSizes) {
                if (size.width == previewSize.width && size.height == previewSize.height) {
                    retSize = size;
                    break;
                }
            }
        }

        return retSize == null ? chooseBestPreviewSize(suppportedSizes) : retSize;
    }

    /**
     * Builds one (width, height, height/width) group per size, so 1440x1080 reads (1440, 1080,
     * 0.75); used for logging.
     */
    public final String sizesToString(List<Camera.Size> previewSizeList) {
        StringBuilder retStr = new StringBuilder();
        for (Camera.Size size : previewSizeList) {
            retStr.append("(" + size.width + ", " + size.height + ", " + (1.0 * size.height / size.width) + ")");
        }

        return retStr.toString();
    }
}
