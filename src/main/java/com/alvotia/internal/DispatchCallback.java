package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import org.json.JSONException;

/**
 * Acts both as a runnable keyed by kind and as an API response callback. onCallback ignores kind
 * and always casts target and argument to the engine and its callback.
 */
public final class DispatchCallback implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchCallback(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String message, String result) {
        TUICallEngineImpl.z((TUICallEngineImpl)this.target, (TUICommonDefine.Callback)this.argument, error, message, result);
    }

    @Override
    public void run() throws JSONException {
        switch(this.kind) {
            case 0:
                // Nothing creates this kind and its step has no readable form, so it is cut.
                throw new UnsupportedOperationException("no location request step");
            case 1:
                // Nothing creates this kind and its step has no readable form, so it is cut.
                throw new UnsupportedOperationException("no record step");
            // Every kind other than 0 and 1 runs the action through SessionGuard.
            default:
                SessionGuard.runIfEnabled((StateController)this.target, (JsonAction)this.argument);
                return;
        }
    }
}
