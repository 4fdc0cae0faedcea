/*
 * Receives the JPEG bytes of one capture. It creates a new picture file and hands the bytes to
 * CameraActivity.savePicture with overwriting disallowed. A missing file is only logged, and other
 * failures are logged and reported. Whatever the outcome, the preview is restarted, since the
 * camera stops its preview after a capture.
 */
package com.sankuai.sailor.infra.base.camera;

import android.hardware.Camera;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.camera.util.CameraUtil;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;

import java.io.File;

public final class SavePictureCallback implements Camera.PictureCallback {

    public final CameraActivity activity;

    public SavePictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] pictureData, Camera camera) {
        try {
            File pictureFile = CameraUtil.createPictureFile(false);
            // A null file means no save is attempted and no loading dialog is shown.
            if (pictureFile != null) {
                this.activity.savePicture(pictureFile, pictureData, false);
            } else {
                SailorUtils.logWarnWithTagCopy("CameraActivity", "image file is null");
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("save picture fail", e);
            ExceptionReporter.reportException(CameraActivity.class, e);
        } finally {
            // 拍照后重新开始预览
            try {
                // The camera may have been released by onPause while the capture was in flight.
                if (this.activity.camera != null) {
                    this.activity.camera.startPreview();
                }
            } catch (Exception e) {
                SailorUtils.logWarnThrowable("start preview fail", e);
                ExceptionReporter.reportException(CameraActivity.class, e);
            }
        }
    }
}
