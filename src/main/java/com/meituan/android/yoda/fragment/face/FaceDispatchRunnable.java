/*
 * Runs one deferred call chosen by actionType. Kinds 0 and 1 start face detection, either on the
 * fragment itself or through a listener's outer fragment. Kind 2 and any other value pass the
 * target to static helpers of a live battle manager or a call engine. Each case casts the target,
 * so its runtime type must match the kind.
 */
package com.meituan.android.yoda.fragment.face;

import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveBattleManagerImpl;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;

public final class FaceDispatchRunnable implements Runnable {
    public final int actionType;
    public final Object target;

    public FaceDispatchRunnable(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any value other than 0, 1 or 2 falls to the default branch, which needs a call engine
        // target.
        switch (this.actionType) {
            case 0:
                ((FaceDetectionSubFragment2) this.target).startDetection();
                return;
            case 1:
                ((FaceDetectionSubFragment2.FaceDetectionListener) this.target).outer.startDetection();
                return;
            case 2:
                TUILiveBattleManagerImpl.f((TUILiveBattleManagerImpl) this.target);
                return;
            default:
                TUICallEngineImpl.c((TUICallEngineImpl) this.target);
                return;
        }
    }
}
