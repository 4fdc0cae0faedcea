package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import kotlin.jvm.functions.Function1;

public final class CallbackTask3 implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final int kind;
    public final Object owner;
    public final Object callback;

    public CallbackTask3(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = target;
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, final String message, final String data) {
        TUICallEngineImpl.s((TUICallEngineImpl) owner, (TUICommonDefine.Callback) callback, error, message, data);
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                // TaskDispatcher.emitFailure: no class of that name takes a Function1 and a TaskDispatcher; no line creates this kind.
                throw new UnsupportedOperationException("TaskDispatcher.emitFailure");
            case 0:
                StringCache.dispatchState((StringCache) owner, (ResultCallback2) callback);
                return;
        }
    }
}
