/*
 * As a bridge response callback, forwards the error and both strings, with the stored completion
 * callback, to the call engine's static handler. As a runnable, it asks the telephony monitor in
 * first to reset and run the function in second.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import kotlin.jvm.functions.Function0;

public final class TuiCallbackTask implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final Object first;
    public final Object second;

    public TuiCallbackTask(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine.APICallRespondCallback
    public void onCallback(TUICommonDefine.Error error, String str, String str2) {
        // first is a call engine here but a telephony monitor in run, so each instance can serve
        // only one of the two roles.
        TUICallEngineImpl.m((TUICallEngineImpl) this.first, (TUICommonDefine.Callback) this.second, error, str, str2);
    }

    @Override
    public void run() {
        ((TelephonyMonitor) this.first).doReset((Function0) this.second);
    }
}
