package androidx.camera.core.processing;

import androidx.camera.core.SurfaceRequest;

import com.facetec.sdk.bn;
import com.facetec.sdk.ee;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

/**
 * Two-object deferred call. The second object is a surface request, a result or an action
 * callback, depending on the kind.
 */
public final class g0 implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public g0(Object target, Object arg, int kind) {
        this.a = kind;
        this.b = target;
        this.c = arg;
    }

    @Override
    public final void run() {
        // Each branch casts both objects, so the pair must match the kind chosen at construction.
        switch (this.a) {
            case 0:
                SurfaceRequest request = (SurfaceRequest) this.c;
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor) this.b, request);
                return;
            case 1:
                bn.b result = (bn.b) this.c;
                ee.C((ee) this.b, result);
                return;
            default:
                TUIRoomEngineImpl.g0((TUIRoomEngineImpl) this.b, (TUIRoomDefine.ActionCallback) this.c);
                return;
        }
    }
}
