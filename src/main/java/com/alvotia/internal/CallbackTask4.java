/*
 * Pairs two untyped references with a kind code. As a bridge response callback it forwards the
 * error and both strings, with the stored completion callback, to the call engine's static
 * handler. As a runnable it either adds a call-state listener to a telephony monitor or starts a
 * request controller with a result callback.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

public final class CallbackTask4 implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask4(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine.APICallRespondCallback
    public void onCallback(TUICommonDefine.Error error, String str, String str2) {
        TUICallEngineImpl.h((TUICallEngineImpl) this.first, (TUICommonDefine.Callback) this.second, error, str, str2);
    }

    @Override
    public void run() {
        switch (this.kind) {
            // Any kind but 0 falls to the request-controller branch.
            case 0:
                ((TelephonyMonitor) this.first).doAddListener((TelephonyMonitor.CallStateListener) this.second);
                return;
            default:
                RequestController.start((RequestController) this.first, (ResultCallback2) this.second);
                return;
        }
    }
}
