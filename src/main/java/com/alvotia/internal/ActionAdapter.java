/*
 * Pairs a target with an argument so that one object can serve both as a runnable action and as an
 * API response callback. Each entry point casts the two stored fields to the types its static
 * delegate expects and passes them on unchanged.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

public final class ActionAdapter implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final Object target;
    public final Object argument;

    public ActionAdapter(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // The casts throw ClassCastException unless this adapter was built with a
        // KeyStoreCipherStore target and a ResultCallback argument.
        KeyStoreCipherStore.initWithCallback((KeyStoreCipherStore) target, (ResultCallback) argument);
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String errorMessage, String errorObject) {
        TUICallEngineImpl.e((TUICallEngineImpl) target, (TUICommonDefine.Callback) argument, error, errorMessage, errorObject);
    }
}
