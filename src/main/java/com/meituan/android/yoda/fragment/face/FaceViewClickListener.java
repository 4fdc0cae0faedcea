/*
 * Click handler keyed by type. Type 0 posts work for the face fragment onto its faceView; any
 * other type passes the click and the view to VideoCallerAndCalleeAcceptedView.
 */
package com.meituan.android.yoda.fragment.face;

import android.view.View;

import com.tencent.qcloud.tuikit.callkit.view.component.function.VideoCallerAndCalleeAcceptedView;

public final class FaceViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public FaceViewClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // target must match the type, or the cast fails with ClassCastException.
        switch (type) {
            case 0:
                // hand the work over to the face view's message queue
                FaceDetectionSubFragment2 fd = (FaceDetectionSubFragment2) target;
                fd.faceView.post(new androidx.camera.core.imagecapture.u(fd, 2));
                break;
            default:
                VideoCallerAndCalleeAcceptedView.h((VideoCallerAndCalleeAcceptedView) target, v);
                break;
        }
    }
}
