/*
 * Adapter that implements three callback interfaces over one target and argument. A call-engine
 * response forwards to TUICallEngineImpl.q, a transformation-info update forwards to
 * DefaultSurfaceProcessor.f, and run picks between two calls by kind. Only the interface matching
 * the stored objects' types can be used, since the others would fail their casts.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceRequest;

import com.alvotia.internal.El;
import com.alvotia.internal.d6k;
import com.alvotia.internal.f5;
import com.alvotia.internal.fY8;
import com.alvotia.internal.jr;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

public final class h implements SurfaceRequest.TransformationInfoListener, El,
        TUIPipelineBridgeDefine.APICallRespondCallback {
    public final Object target;
    public final Object argument;
    public final int kind;

    public h(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Ignores kind; the error, message and data are passed through after the stored target and
     * callback.
     */
    @Override
    public void onCallback(TUICommonDefine.Error error, String message, String data) {
        TUICallEngineImpl.q((TUICallEngineImpl) this.target, (TUICommonDefine.Callback) this.argument, error, message, data);
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor.f((DefaultSurfaceProcessor) this.target, (SurfaceRequest) this.argument, transformationInfo);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
                d6k.O((d6k) this.target, (fY8) this.argument);
                return;
            // Kind 1 is the only explicit case, so 0 and every other value land here.
            default:
                jr.bNK((jr) this.target, (f5) this.argument);
                return;
        }
    }
}
