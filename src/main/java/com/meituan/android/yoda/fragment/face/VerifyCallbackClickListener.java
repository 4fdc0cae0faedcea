/*
 * Click handler that closes the fragment's dialog and reports a 701 failure to the face callback
 * and a stage-4 event at the first ray stage. It then tells the host's result listener the check
 * was cancelled, passing the stored reason.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.widget.tool.FaceMonitor;

public final class VerifyCallbackClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;
    public final String cancelReason;

    public VerifyCallbackClickListener(FaceDetectionSubFragment2 fragment, String cancelReason) {
        this.fragment = fragment;
        this.cancelReason = cancelReason;
    }

    @Override
    public final void onClick(View v) {
        FaceDetectionSubFragment2 fd = fragment;
        fd.dialog.dismiss();
        fd.isDialogShowing = false;
        fd.getFaceCallback().onFailed(701, "yoda_face_verify_callback");
        FaceMonitor.reportStage(4, FaceMonitor.FaceStage.FACE_FIRST_RAY, fd.monitorParams);
        // The cancel reaches the host only when both the host fragment and its result listener
        // exist.
        if (fd.hostFragment != null && fd.hostFragment.resultListener != null) {
            fd.hostFragment.resultListener.onCancel(cancelReason);
        }
    }
}
