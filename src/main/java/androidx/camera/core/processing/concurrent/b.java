package androidx.camera.core.processing.concurrent;

import androidx.camera.core.SurfaceRequest;

import com.alvotia.internal.El;
import com.alvotia.internal.a2N;
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public final class b implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * argument is only used by kinds 0 and 1. In kind 1, target is passed as the El and argument as the a2N.
     */
    public b(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Every kind other than 0 and 1 casts argument to an ActionCallback.
        switch (this.kind) {
            case 0:
                DualSurfaceProcessor.g((DualSurfaceProcessor)this.target, (SurfaceRequest)this.argument);
                return;
            case 1:
                a2N.O((El)this.target, (a2N)this.argument);
                return;
            default:
                TUILiveListManagerImpl.d((TUILiveListManagerImpl)this.target, (TUIRoomDefine.ActionCallback)this.argument);
        }
    }
}
