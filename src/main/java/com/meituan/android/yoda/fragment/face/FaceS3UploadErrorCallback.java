/*
 * Delayed work that shows the fragment's fail dialog with the upload-error text, then clears the
 * parameters collected by the camera manager.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.StringResources;
import com.meituan.android.yoda.asynchronous.DelayedWork;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.util.ResourceUtil;

public final class FaceS3UploadErrorCallback implements DelayedWork {
    public final FaceDetectionSubFragment2 fragment;

    public FaceS3UploadErrorCallback(FaceDetectionSubFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void work() {
        YodaLogger.logInfo("FaceSubFrag2", "postDelayedS3PeriodTimeOutDialog.work, 人脸照片上传失败");
        FaceDetectionSubFragment2 faceDetectionSubFragment = fragment;
        // The text provider key YODFaceUploadError takes priority over the packaged string
        // whenever a provider is set.
        FaceDetectionSubFragment2.showFailDialog(faceDetectionSubFragment, faceDetectionSubFragment.textProvider != null ? faceDetectionSubFragment.textProvider.getText("YODFaceUploadError") :
                ResourceUtil.getString(StringResources.yoda_face_image_upload_error));
        // cameraManager is used here without a check, so it must be set by the time this work
        // runs.
        faceDetectionSubFragment.cameraManager.paraList.clear();
    }
}
