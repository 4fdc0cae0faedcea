/*
 * Concrete camera screen: it binds the shutter, switch and back buttons, opens the camera on
 * resume, releases it on pause and places each new preview in the preview container.
 * createParameters adds picture size, auto white balance and full-quality JPEG to the base
 * settings. takePicture captures a JPEG, and savePicture checks free space, shows a loading dialog
 * and decodes the image. It then finds the rotation from EXIF or from device rules, rotates and
 * mirrors as needed and hands the bitmap to PictureUtil.saveBitmapAsync with a
 * PictureSaveCallback.
 */
package com.sankuai.sailor.camera;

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
import androidx.core.graphics.LogSteps;
import androidx.exifinterface.media.ExifInterface;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.utils.BrandUtils;
import com.sankuai.sailor.camera.util.PictureUtil;
import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.utils.FileUtil2;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CameraActivity extends BaseCameraActivity {

    private static final String TAG = "CameraActivity";

    public ImageView takePictureButton;
    public ImageView switchCameraButton;
    public ViewGroup previewContainer;
    public ImageView backButton;
    /**
     * Loading dialog shown while a photo is saved; savePicture dismisses any earlier one before
     * showing a new one.
     */
    public AlertDialog progressDialog;

    // 是否通过照片的Exif信息获取旋转角度
    public final boolean useNewRotationCheck = CourierConfig.getInstance().getBoolean("isUseNewRotationCheckMethod", true);

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_camera;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate because the base class sets the content view there.
        bindViews();
    }

    /**
     * Each listener holds this activity and calls back into it.
     */
    public void bindViews() {
        takePictureButton = (ImageView) findViewById(ViewIds.iv_take_picture);
        switchCameraButton = (ImageView) findViewById(ViewIds.iv_change_camera);
        previewContainer = (ViewGroup) findViewById(ViewIds.rl_preview);
        backButton = (ImageView) findViewById(ViewIds.iv_back);

        takePictureButton.setOnClickListener(new TakePictureClickListener(this));
        switchCameraButton.setOnClickListener(new SwitchCameraClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * 照相
     */
    public void takePicture() {
        // The shutter and raw callbacks do nothing; only the JPEG data is used.
        Camera.ShutterCallback shutterCallback = new NoOpShutterCallback();
        Camera.PictureCallback rawPictureCallback = new NoOpPictureCallback();
        Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    File imageFile = PictureUtil.createPictureFile(false);
                    // A null file only logs; no error is reported and no dialog is shown.
                    if (imageFile != null) {
                        savePicture(imageFile, data, false);
                    } else {
                        SailorUtils.logWarnWithTagCopy(TAG, "image file is null");
                    }
                } catch (Exception e) {
                    SailorUtils.logWarnThrowable("save picture fail", e);
                    ExceptionReporter.reportException(CameraActivity.class, e);
                } finally {
                    // Taking a picture stops the preview, so it is restarted whether saving worked
                    // or not; the field is checked because releaseCamera may have cleared it.
                    try {
                        if (null != CameraActivity.this.camera) {
                            CameraActivity.this.camera.startPreview();
                        }
                    } catch (Exception e) {
                        SailorUtils.logWarnThrowable("start preview fail", e);
                        ExceptionReporter.reportException(CameraActivity.class, e);
                    }
                }
            }
        };
        // With no open camera, such as after a failed open, a tap only logs.
        if (null != camera) {
            try {
                camera.takePicture(shutterCallback, rawPictureCallback, jpegCallback);
            } catch (Exception e) {
                SailorUtils.logWarnThrowable("take picture fail", e);
                ExceptionReporter.reportException(CameraActivity.class, e);
            }
        } else {
            SailorUtils.logWarnWithTagCopy(TAG, "打开相机失败, mCamera is null");
        }
    }

    /**
     * 保存照片
     *
     * @param file             保存的目标文件
     * @param data             图片原始数据
     * @param isGetPicFromFile 是否从图片文件获取，这里固定给false
     */
    public final void savePicture(final File file, final byte[] data, final boolean isGetPicFromFile) {
        // Returns before any dialog is shown when the target directory lacks room for the raw JPEG
        // size, and reports this as an exception.
        if (!FileUtil2.hasEnoughSpace(data.length, file.getParent())) {
            String errorMessage = "can not save picture: data length = " + data.length;
            SailorUtils.logWarnWithTagCopy(TAG, errorMessage);
            ExceptionReporter.reportException(CameraActivity.class, new RuntimeException(errorMessage));
            return;
        }
        // Dismissing first keeps only one dialog open, since the field holds just the latest.
        LoadingDialogs.dismiss(progressDialog);
        progressDialog = LoadingDialogs.show(this);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for the decoded photo.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Computed on every call, even when the EXIF branch below decides the rotation.
        int displayRotation = resolveRotation(bitmap);
        int rotation;
        if (this.useNewRotationCheck) {
            try {
                ExifInterface exifInterface = new ExifInterface(new ByteArrayInputStream(data));
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the four plain rotations are mapped; mirrored or transposed EXIF values
                // fall back to 0, as does a missing tag.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        rotation = 0;
                }
                // Each EXIF-derived rotation is counted together with the device brand.
                final HashMap<String, String> customTags = new HashMap<>();
                customTags.put("Degree", String.valueOf(rotation));
                customTags.put("brand", Build.BRAND);
                CourierMonitor.getInstance().reportCount("pictureRotation", customTags);
                SailorUtils.logWarnWithTagCopy(TAG, "getPictureRotationInDegrees: " + rotation);
            } catch (Exception e) {
                SailorUtils.logWarnFormattedThrowable(TAG, "getPictureRotationInDegrees fail", e);
                // If EXIF cannot be read, the device rule from resolveRotation is used instead.
                rotation = resolveRotation(bitmap);
            }
        } else {
            rotation = displayRotation;
        }
        LogSteps.logWithCode(rotation, "orientation=", TAG);
        //判断手机旋转角度
        if (rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(rotation);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // postScale after postRotate flips the already rotated image left to right, giving
                // for example a 90 degree turn followed by a mirror.
                matrix.postScale(-1, 1);
            }
            // Filtering is on for a smoother rotation; the new bitmap replaces the decoded one.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // Saving runs asynchronously; the callback also gets the original JPEG data and the target
        // file.
        PictureUtil.saveBitmapAsync(bitmap, getImageSizeLimit(), file, new PictureSaveCallback(
                this, isGetPicFromFile, data, file));
    }

    /**
     * For devices matched by the two BrandUtils checks the angle depends only on facing: 90 for
     * back (2), 270 otherwise. On other devices a landscape bitmap, such as 4000x3000 with
     * displayOrientation 90, gets displayOrientation, and a portrait or square one gets 0.
     */
    public final int resolveRotation(Bitmap bitmap) {
        SailorUtils.logWarnWithTagCopy(TAG, "manufacturer=" + Build.MANUFACTURER + " mCameraPosition=" + cameraFacing);
        int displayRotation;
        if (BrandUtils.isSamsung() || BrandUtils.isSony()) {
            displayRotation = cameraFacing == 2 ? 90 : 270;
        } else {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                displayRotation = displayOrientation;
                SailorUtils.logWarnWithTagCopy(TAG, "mDisplayOrientation=" + displayOrientation);
            } else {
                displayRotation = 0;
            }
        }
        return displayRotation;
    }


    //#region Activity Lifecycle

    @Override
    public final void onPause() {
        super.onPause();

        // The camera is released on every pause and reopened in onResume, so each return to the
        // screen gets a fresh camera and preview.
        releaseCamera();
    }

    @Override
    public final void onResume() {
        super.onResume();

        openCamera();
    }

    @Override
    public void attachPreview() {
        // The base call creates the new preview, which is then placed in the container.
        super.attachPreview();

        // Removing an earlier CameraPreview at index 0 stops previews from piling up across
        // resumes and switches; adding it at index 0 draws it beneath the container's other
        // children.
        if (previewContainer.getChildCount() > 0 && previewContainer.getChildAt(0) instanceof CameraPreview) {
            previewContainer.removeViewAt(0);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewContainer.addView(preview, 0, layoutParams);
    }

    @Override
    public final Camera.Parameters createParameters() {
        // The base call sets the preview size, so getPreviewSize below returns the chosen one.
        Camera.Parameters cameraParameters = super.createParameters();
        List<Camera.Size> pictureSizeList = cameraParameters.getSupportedPictureSizes();
        SailorUtils.logWarnWithTagCopy(TAG, "pictureSizeList:" + sizesToString(pictureSizeList));
        // Uses the picture size equal to the preview size when supported, so picture and preview
        // share a shape; otherwise the best-size rule picks one from the picture sizes.
        Camera.Size bestPictureSize = findMatchingSize(pictureSizeList, cameraParameters.getPreviewSize());
        SailorUtils.logWarnWithTagCopy(TAG, "pictureSize: width=" + bestPictureSize.width + ", height=" + bestPictureSize.height);
        cameraParameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
        cameraParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        //设置照片保存格式
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        // 100 is the highest JPEG quality setting.
        cameraParameters.setJpegQuality(100);
        return cameraParameters;
    }
}
