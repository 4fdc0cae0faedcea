/*
 * Action for the face detection type: each getTarget call builds a new FaceDetectionFragment, and
 * getType returns the number passed to the constructor.
 */
package com.meituan.android.yoda.action;

import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.interfaces.ActionTarget;

public final class FaceDetectionAction implements ActionTarget {
    public final int type;

    public FaceDetectionAction(int type) {
        this.type = type;
    }

    @Override // com.meituan.android.yoda.interfaces.ActionTarget
    public final String getTag() {
        // Fixed tag, the same for every instance whatever its type.
        return "FaceDetectionFragment";
    }

    @Override // com.meituan.android.yoda.interfaces.ActionTarget
    public final Object getTarget() {
        return new FaceDetectionFragment();
    }

    @Override // com.meituan.android.yoda.interfaces.ActionTarget
    public final int getType() {
        return this.type;
    }
}
