package androidx.camera.core.processing.concurrent;

import androidx.camera.core.SurfaceRequest;

import com.alvotia.internal.El;
import com.alvotia.internal.a2N;
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public final class b implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    /**
     * c is only used by kinds 0 and 1. In kind 1, b is passed as the El and c as the a2N.
     */
    public b(Object target, Object argument, int kind) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        // Every kind other than 0 and 1 casts c to an ActionCallback.
        switch (this.a) {
            case 0:
                DualSurfaceProcessor.g((DualSurfaceProcessor)this.b, (SurfaceRequest)this.c);
                return;
            case 1:
                a2N.O((El)this.b, (a2N)this.c);
                return;
            default:
                TUILiveListManagerImpl.d((TUILiveListManagerImpl)this.b, (TUIRoomDefine.ActionCallback)this.c);
        }
    }
}
