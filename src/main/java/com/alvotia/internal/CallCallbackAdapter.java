/*
 * Adapts one object to two callback contracts. As an API response callback, it hands the error
 * code, message and extra JSON to a static helper on the call engine, along with the stored engine
 * callback. As a JsonAction, it asks a PhoneStateHistory to load its history into the stored
 * handler.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import org.json.JSONException;

// Shared adapter: serves as the call engine's callback and as a phone state history fetch task.
public final class CallCallbackAdapter implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    /**
     * These fields are untyped so one class fits both roles. Each method casts them to the types
     * its role needs, so calling the method of the other role throws ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public CallCallbackAdapter(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onCallback(TUICommonDefine.Error errorCode, String msg, String jsonExtraData) {
        TUICallEngineImpl.u((TUICallEngineImpl) this.target, (TUICommonDefine.Callback) this.argument, errorCode, msg, jsonExtraData);
    }

    @Override
    public void run() throws JSONException {
        ((PhoneStateHistory) this.target).loadHistory((ListResultHandler) this.argument);
    }
}
