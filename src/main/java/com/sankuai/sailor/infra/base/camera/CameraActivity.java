/*
 * The concrete capture screen. It opens the camera on resume and releases it on pause, places the
 * preview view under the controls and adds JPEG picture settings to the preview configuration.
 * Buttons are wired to listeners that hold this activity. A capture flows through
 * SavePictureCallback into savePicture, which rotates the bitmap and passes it to
 * CameraUtil.saveBitmap together with a SaveResultCallback. That callback closes the loading
 * dialog and may call savePicture again with overwriting allowed.
 */
package com.sankuai.sailor.infra.base.camera;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.LayoutResources;
import com.sankuai.sailor.infra.ViewIds;
import com.sankuai.sailor.infra.base.camera.util.CameraUtil;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.FileUtil2;
import com.sankuai.sailor.infra.commons.utils.VendorUtil;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

import java.io.File;
import java.util.List;

public class CameraActivity extends BaseCameraActivity {

    private static final String TAG = "CameraActivity";

    public ViewGroup previewContainer;
    public ImageView takePictureButton;
    public ImageView switchCameraButton;
    public ImageView backButton;
    public AlertDialog loadingDialog;

    @Override
    public final int getLayoutId() {
        return LayoutResources.sailor_activity_camera;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate sets the layout first, so initViews can find its views.
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Opening on resume and releasing on pause keep the camera held only while the screen is
        // in the foreground.
        openCamera();
    }

    @Override
    public final void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public final Camera.Parameters configurePreview() {
        // The parent has already chosen the preview size, which is read back below.
        Camera.Parameters parameters = super.configurePreview();

        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        SailorUtils.logWarnWithTagCopy(TAG, "pictureSizeList:" + formatSizes(pictureSizes));

        Camera.Size previewSize = parameters.getPreviewSize();   // 先从参数中获取预览尺寸
        // The picture size follows the preview size when an identical one exists, so the photo
        // matches the preview framing. Otherwise the best picture size is chosen by the same rules
        // as the preview.
        Camera.Size pictureSize = matchSize(pictureSizes, previewSize);    // 通过预览尺寸来配置拍照

        SailorUtils.logWarnWithTagCopy(TAG, "pictureSize: width=" + pictureSize.width + ", height=" + pictureSize.height);

        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        return parameters;
    }

    @Override
    public final void setupPreview() {
        // A new CameraPreview is created on every open, so the old one at index 0 is removed first
        // to avoid stacking surfaces after a resume or a camera switch. Index 0 keeps it below the
        // buttons.
        super.setupPreview();
        if (previewContainer.getChildCount() > 0
            && previewContainer.getChildAt(0) instanceof CameraPreview) {
            previewContainer.removeViewAt(0);
        }
        previewContainer.addView(cameraPreview, 0,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT) {
                    {
                        // The instance initializer of the anonymous LayoutParams subclass centres
                        // the preview in its container.
                        addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                });
    }

    /**
     * Assumes the layout contains all four ids; a missing view would make setOnClickListener
     * throw.
     */
    public void initViews() {
        takePictureButton = (ImageView) findViewById(ViewIds.iv_take_picture);
        switchCameraButton = (ImageView) findViewById(ViewIds.iv_change_camera);
        previewContainer = (ViewGroup) findViewById(ViewIds.rl_preview);
        backButton = (ImageView) findViewById(ViewIds.iv_back);

        takePictureButton.setOnClickListener(new TakePictureClickListener(this));
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
        backButton.setOnClickListener(new CloseClickListener(this));
    }

    public final void savePicture(File pictureFile, byte[] pictureData, boolean overwriteAllowed) {
        //保存图片之前先判断空间是否足够
        if (!FileUtil2.hasEnoughSpace(pictureData.length, pictureFile.getParent())) {
            String contentText = "can not save picture: data length = " + pictureData.length;
            SailorUtils.logWarnWithTagCopy(TAG, contentText);

            ExceptionReporter.reportException(CameraActivity.class, new RuntimeException(contentText));
            return;
        }

        // Any earlier dialog is dismissed first so that a retry does not leave two open.
        // SaveResultCallback dismisses this one.
        LoadingDialogs.dismiss(loadingDialog);
        loadingDialog = LoadingDialogs.show(CameraActivity.this);

        Bitmap bitmap = BitmapFactory.decodeByteArray(
                pictureData,
                0,
                pictureData.length,
                // 控制bitmap占用的内存大小，避免OOM
                new BitmapFactory.Options() {{inPreferredConfig = Bitmap.Config.RGB_565;}});
        int orientation;
        SailorUtils.logWarnWithTagCopy(TAG, "manufacturer=" + Build.MANUFACTURER + " mCameraPosition=" + cameraPosition);
        // For devices matched by VendorUtil, the rotation depends only on the camera: 90 for the
        // back camera and 270 for the front. Otherwise a landscape bitmap uses displayOrientation
        // and a portrait one is left as it is.
        if (VendorUtil.isSamsung() || VendorUtil.isSony()) {
            // 这些机型按摄像头位置使用固定的旋转角度
            orientation = cameraPosition == 2 ? 90 : 270;
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            //横屏
            orientation = displayOrientation;
            SailorUtils.logWarnWithTagCopy(TAG, "mDisplayOrientation=" + displayOrientation);
        } else {
            //竖屏
            orientation = 0;
        }
        SailorUtils.logWarnWithTagCopy(TAG, "orientation=" + orientation);
        // 纠正显示方向
        if (orientation > 0) {
            // 旋转图片
            Matrix aMatrix = new Matrix();
            aMatrix.reset();
            aMatrix.postRotate(orientation);

            //前置摄像头镜像需要额外处理
            if (cameraPosition == 1) {
                aMatrix.postScale(-1.0f, 1.0f);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), aMatrix, true);
        }

        // The save result arrives through SaveResultCallback, which also holds the raw bytes for a
        // possible retry.
        CameraUtil.saveBitmap(bitmap, 7248080, pictureFile, new SaveResultCallback(this,
                overwriteAllowed, pictureData, pictureFile));
    }
}
