/*
 * One object serves as a future resolver, a call-engine reply callback and the runnable declared
 * by El. Each role takes its types from target and argument, so an instance only works for the
 * role it was built for. attachCompleter hands the completer to VideoCapture.f, and the value it
 * returns becomes the adapter future's debug tag. onCallback forwards the error and both strings
 * unchanged.
 */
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
 * One object serves three callback types. Only run reads kind; attachCompleter and onCallback cast target
 * and argument directly, whatever the selector.
 */
public final class i0 implements CallbackToFutureAdapter.Resolver, El, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final int kind;
    public final Object target;
    public final Object argument;

    public i0(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // If the instance was built for another role, these casts throw ClassCastException.
        return VideoCapture.f((VideoCapture) this.target, (SessionConfig.Builder) this.argument, completer);
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String message, String data) {
        TUICallEngineImpl.x((TUICallEngineImpl) this.target, (TUICommonDefine.Callback) this.argument, error, message, data);
    }

    @Override
    public void run() {
        // Only 1 takes the first branch; 0 or any other value goes to the default branch, which
        // needs an M43 target and a qY argument.
        switch (this.kind) {
            case 1:
                Fbg.bNK((jr) this.target, (yrn) this.argument);
                return;
            default:
                cfi.bNK((M43) this.target, (qY) this.argument);
                return;
        }
    }
}
