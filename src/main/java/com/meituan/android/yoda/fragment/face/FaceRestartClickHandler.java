package com.meituan.android.yoda.fragment.face;

import android.view.View;

/** The face fragment's dialog button that closes the dialog and starts again (was FaceStartClickHandler's kind 0). */
public final class FaceRestartClickHandler implements View.OnClickListener {
    public final FaceDetectionSubFragment2 faceDetectionSubFragment2;

    public FaceRestartClickHandler(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.faceDetectionSubFragment2 = faceDetectionSubFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog is dismissed and its flag cleared before restartVerify(0), so the
        // restart begins with no dialog marked as showing.
        faceDetectionSubFragment2.dialogBuilder.dismiss();
        faceDetectionSubFragment2.dialogShowing = false;
        faceDetectionSubFragment2.restartVerify(0);
    }
}
