/*
 * Holds two untyped objects that serve one of two entry points. As a pipeline-bridge response
 * callback, it forwards the error and both strings to the call engine's static w method, with
 * first as the engine and second as the callback. As a JsonAction, run binds a ResultCallback2 to
 * a FlagProvider. An instance therefore works only for the entry point whose types match its
 * objects.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

public final class CallEngineCallback implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final Object first;
    public final Object second;

    public CallEngineCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onCallback(TUICommonDefine.Error error, String str, String str2) {
        TUICallEngineImpl.w((TUICallEngineImpl) this.first, (TUICommonDefine.Callback) this.second, error, str, str2);
    }

    @Override
    public final void run() {
        FlagProvider.bindCallback((ResultCallback2) this.first, (FlagProvider) this.second);
    }
}
