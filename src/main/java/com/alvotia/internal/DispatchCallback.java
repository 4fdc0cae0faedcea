/*
 * Adapts a stored target and argument into either a pipeline-bridge response callback or a queued
 * JsonAction. onCallback forwards every response to TUICallEngineImpl.z with the stored target and
 * argument. run uses kind to pick one of three calls.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import org.json.JSONException;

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
        // kind is not consulted here, so both casts assume the instance was built for callback
        // use.
        TUICallEngineImpl.z((TUICallEngineImpl)this.target, (TUICommonDefine.Callback)this.argument, error, message, result);
    }

    @Override
    public void run() throws JSONException {
        // Kind 0 removes a listener and kind 1 saves a record. Any other value hands the argument
        // to SessionGuard.runIfEnabled with the target as its StateController. Wrong casts fail
        // only at run time.
        switch(this.kind) {
            case 0:
                LocationTracker.removeListener((LocationTracker)this.target, (ResultDispatcher2)this.argument);
                return;
            case 1:
                ((PhoneStateHistory)this.target).saveRecord((VerificationMode)this.argument);
                return;
            default:
                SessionGuard.runIfEnabled((StateController)this.target, (JsonAction)this.argument);
                return;
        }
    }
}
