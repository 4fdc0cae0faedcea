/*
 * Click handler whose kind picks the target type. Kind 0 treats the target as the face fragment
 * and retries detection; any other kind passes the click and the view to IncomingFloatBanner.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.tencent.qcloud.tuikit.callkit.view.component.incomingbanner.IncomingFloatBanner;

public final class FaceRetryClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FaceRetryClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                FaceDetectionSubFragment2 fd = (FaceDetectionSubFragment2) target;
                // The dialog is dismissed and its showing flag cleared before the retry callback
                // fires, and only then does detection restart.
                fd.dialog.dismiss();
                fd.isDialogShowing = false;
                fd.getFaceCallback().onRetry("yoda_face_verify_retry_once");
                fd.retryDetection();
                break;
            default:
                IncomingFloatBanner.c((IncomingFloatBanner) target, v);
                break;
        }

    }
}
