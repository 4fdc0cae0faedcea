package androidx.camera.video;

import androidx.camera.core.impl.SessionConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.El;
import com.alvotia.internal.Fbg;
import com.alvotia.internal.M43;
import com.alvotia.internal.cfi;
import com.alvotia.internal.jr;
import com.alvotia.internal.qY;
import com.alvotia.internal.yrn;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

/**
 * One object serves three callback types. Only run reads a; attachCompleter and onCallback cast b
 * and c directly, whatever the selector.
 */
public final class i0 implements CallbackToFutureAdapter.Resolver, El, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final int a;
    public final Object b;
    public final Object c;

    public i0(Object obj, Object obj2, int i) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return VideoCapture.f((VideoCapture) this.b, (SessionConfig.Builder) this.c, completer);
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String message, String data) {
        TUICallEngineImpl.x((TUICallEngineImpl) this.b, (TUICommonDefine.Callback) this.c, error, message, data);
    }

    @Override
    public void run() {
        switch (this.a) {
            // Selector 1 runs Fbg.bNK. Every other value, including 0, runs cfi.bNK.
            case 1:
                Fbg.bNK((jr) this.b, (yrn) this.c);
                return;
            default:
                cfi.bNK((M43) this.b, (qY) this.c);
                return;
        }
    }
}
