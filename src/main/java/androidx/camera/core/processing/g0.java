/*
 * Runnable for three two-object calls picked by kind: a SurfaceProcessorWithExecutor with a
 * SurfaceRequest, an ee with a bn.b result, or a TUIRoomEngineImpl with an action callback.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceRequest;

import com.facetec.sdk.bn;
import com.facetec.sdk.ee;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public final class g0 implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public g0(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SurfaceRequest request = (SurfaceRequest) this.argument;
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor) this.target, request);
                return;
            case 1:
                bn.b result = (bn.b) this.argument;
                ee.C((ee) this.target, result);
                return;
            // Kind 2 and every other value outside 0 and 1 use this branch, so the argument must
            // be a TUIRoomDefine.ActionCallback.
            default:
                TUIRoomEngineImpl.g0((TUIRoomEngineImpl) this.target, (TUIRoomDefine.ActionCallback) this.argument);
                return;
        }
    }
}
