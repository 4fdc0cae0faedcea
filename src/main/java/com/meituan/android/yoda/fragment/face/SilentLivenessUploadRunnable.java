/*
 * Decides the outcome of a silent-liveness image upload from the counts captured at construction
 * and tells the fragment. It always clears the fragment's isUploading flag at the end.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.android.yoda.monitor.YodaLogger;

import java.util.HashMap;

public final class SilentLivenessUploadRunnable implements Runnable {

    public final boolean mustUpload;
    public final int actionSucCount;
    public final int rayRequiredCount;
    public final int raySucCount;
    public final int successCount;
    public final int errorCode;
    public final HashMap params;
    public final FaceDetectionSubFragment2 fragment;

    public SilentLivenessUploadRunnable(FaceDetectionSubFragment2 fragment, boolean mustUpload, int actionSucCount, int rayRequiredCount, int raySucCount, int successCount, int errorCode, HashMap params) {
        this.fragment = fragment;
        this.mustUpload = mustUpload;
        this.actionSucCount = actionSucCount;
        this.rayRequiredCount = rayRequiredCount;
        this.raySucCount = raySucCount;
        this.successCount = successCount;
        this.errorCode = errorCode;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            // Success needs the mandatory upload to be done, at least minActionImageCount action
            // images, and either no rays required or at least minRayImageCount ray images. For
            // example, with minimums of 3 and 2, counts of 3 action and 1 ray fail when rays are
            // required but pass when none are.
            if (mustUpload && actionSucCount >= fragment.minActionImageCount && (rayRequiredCount <= 0 || raySucCount >= fragment.minRayImageCount)) {
                // On success, 700 is reported before onSilentLivenessUploaded receives the params
                // and the error code.
                fragment.reportUploadResult(700, null, 0L);
                FaceDetectionSubFragment2.onSilentLivenessUploaded(fragment, params, errorCode);
            } else {
                YodaLogger.logInfo("FaceSubFrag2", "uploadSilentLivenessImages, upload fail. successCount = " + successCount + ", isMustUploadSuc:" + mustUpload + ", actionSucImgSize:" + actionSucCount + ", raySucImgSize:" + raySucCount);
                fragment.onSilentLivenessFailed(errorCode);
            }
        } catch (Exception e) {
            YodaLogger.logInfo("FaceSubFrag2", "uploadSilentLivenessImages result processing exception: " + e.getMessage());
            FaceDetectionSubFragment2 faceDetectionSubFragment = fragment;
            e.getMessage();
            // An exception on either branch ends the same way as a failed upload.
            faceDetectionSubFragment.onSilentLivenessFailed(errorCode);
        } finally {
            fragment.isUploading = false;
        }
    }
}
