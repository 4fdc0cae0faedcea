/*
 * Starts a capture on click with no-op shutter and raw callbacks and a SavePictureCallback for the
 * JPEG data. Without an open camera, it only logs a warning.
 */
package com.sankuai.sailor.infra.base.camera;

import android.hardware.Camera;
import android.view.View;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class TakePictureClickListener implements View.OnClickListener {

    public final CameraActivity activity;

    public TakePictureClickListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AopHelper.onViewClicked(v);
        EmptyShutterCallback shutterCallback = new EmptyShutterCallback();
        EmptyPictureCallback rawCallback = new EmptyPictureCallback();
        SavePictureCallback jpegCallback = new SavePictureCallback(this.activity);
        Camera camera = this.activity.camera;
        if (camera != null) {
            // A takePicture failure is logged and reported, and the button stays usable.
            try {
                camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            } catch (Exception e) {
                SailorUtils.logWarnThrowable("take picture fail", e);
                ExceptionReporter.reportException(CameraActivity.class, e);
            }
        } else {
            SailorUtils.logWarnWithTagCopy("CameraActivity", "\u6253\u5f00\u76f8\u673a\u5931\u8d25, mCamera is null");
        }
    }

}
