/*
 * Click handler for cancelling a verify-error dialog. It reports a 701 failure for FaceTec
 * sessions, closes the dialog, and passes the stored error's code to the fragment's
 * onVerifyErrorCanceled.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;

public final class VerifyErrorCancelClickListener implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;
    public final Error error;

    public VerifyErrorCancelClickListener(FaceDetectionSubFragment2 fragment, Error error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public final void onClick(View v) {
        Error error = this.error;
        FaceDetectionSubFragment2 fd = fragment;
        try {
            // Only FaceTec sessions get the failure callback; other sessions go straight to
            // closing the dialog.
            if (fd.isFaceTec) {
                fd.getFaceCallback().onFailed(
                        701, "yoda_face_facetec_verify");
            }
            fd.dialog.dismiss();
            fd.isDialogShowing = false;
            fd.onVerifyErrorCanceled(error.code);
        } catch (Exception e) {
            YodaLogger.logInfo("FaceSubFrag2", "handleVerifyErrorDialogCancelPressed exception");
        }
    }
}
