/*
 * Handles the click that closes the face fragment's error dialog and passes the stored request
 * code and error on to the host's result listener. Both branches dismiss the dialog, clear the
 * showing flag and report the error status. They differ in where the fragment comes from, the
 * target itself or a detection listener's outer fragment, and only the first also writes a
 * tracking event.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.widget.tool.ReportTracker;

public final class FaceErrorClickHandler implements View.OnClickListener {
    public final int actionType;
    public final Object target;
    /**
     * Captured when the listener is built and forwarded unchanged to onError on click, together
     * with the error.
     */
    public final String requestCode;
    public final com.meituan.android.yoda.retrofit.Error error;

    public FaceErrorClickHandler(Object target, String requestCode, com.meituan.android.yoda.retrofit.Error error, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.requestCode = requestCode;
        this.error = error;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                FaceDetectionSubFragment2 faceDetectionSubFragment2 = (FaceDetectionSubFragment2) this.target;
                faceDetectionSubFragment2.dialogBuilder.dismiss();
                faceDetectionSubFragment2.dialogShowing = false;
                faceDetectionSubFragment2.notifyResult(faceDetectionSubFragment2.errorStatus);
                ReportTracker.track(4, ReportTracker.ReportEvent.FACE_FIRST_RAY, faceDetectionSubFragment2.reportParams);
                // With no host fragment or no listener, the error reaches only notifyResult and
                // tracking.
                if (faceDetectionSubFragment2.hostFragment != null && faceDetectionSubFragment2.hostFragment.resultListener != null) {
                    faceDetectionSubFragment2.hostFragment.resultListener.onError(this.requestCode, this.error);
                }
                return;
            default:
                // Here the target is a detection listener, so the fragment is reached through its
                // outer reference; this branch writes no tracking event.
                FaceDetectionSubFragment2 faceDetectionSubFragment22 = ((FaceDetectionSubFragment2.FaceDetectionListener) this.target).outer;
                faceDetectionSubFragment22.dialogBuilder.dismiss();
                faceDetectionSubFragment22.dialogShowing = false;
                faceDetectionSubFragment22.notifyResult(faceDetectionSubFragment22.errorStatus);
                if (faceDetectionSubFragment22.hostFragment != null && faceDetectionSubFragment22.hostFragment.resultListener != null) {
                    faceDetectionSubFragment22.hostFragment.resultListener.onError(this.requestCode, this.error);
                }
                return;
        }
    }
}
