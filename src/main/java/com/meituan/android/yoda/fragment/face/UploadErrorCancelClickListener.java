package com.meituan.android.yoda.fragment.face;

import android.view.View;

/** The upload failure dialog's negative button: closes it and starts again (was RetryDialogClickListener's kind 0). */
public final class UploadErrorCancelClickListener implements View.OnClickListener {
    public final UploadErrorRunnable target;

    public UploadErrorCancelClickListener(UploadErrorRunnable target) {
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The target is the UploadErrorRunnable that built the dialog. restartVerify takes
        // 1 here, while the start dialog passes 0.
        FaceDetectionSubFragment2 faceDetectionSubFragment2 = this.target.fragment;
        faceDetectionSubFragment2.dialogBuilder.dismiss();
        faceDetectionSubFragment2.dialogShowing = false;
        faceDetectionSubFragment2.restartVerify(1);
    }
}
