/*
 * Handles a retry click by posting a FaceDelayedRunnable of kind 0 to the fragment's handler,
 * which later closes the dialog and retries detection outside the click callback.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

public final class FaceRetryClickListener2 implements View.OnClickListener {
    public final FaceDetectionSubFragment2 fragment;

    public FaceRetryClickListener2(FaceDetectionSubFragment2 faceDetectionSubFragment2) {
        this.fragment = faceDetectionSubFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FaceDetectionSubFragment2 faceDetectionSubFragment2 = this.fragment;
        faceDetectionSubFragment2.handler.post(new FaceDelayedRunnable(faceDetectionSubFragment2, 0));
    }
}
