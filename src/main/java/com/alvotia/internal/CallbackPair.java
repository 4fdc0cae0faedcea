/*
 * Holds two untyped objects and gives them meaning through whichever interface is invoked. As a
 * pipeline-bridge response callback, it forwards them with the error data to TUICallEngineImpl.r.
 * As a JsonAction, run passes them to LocationListenerAdapter.notifyProviderEnabled.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

/**
 * 回调对
 *
 * run 时通知提供者可用
 */
public final class CallbackPair implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {

    /**
     * Must be a TUICallEngineImpl when onCallback is used, or a LocationTracker when run is used;
     * any other pairing throws ClassCastException at the cast.
     */
    public final Object first;
    public final Object second;

    public CallbackPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onCallback(TUICommonDefine.Error errCode, String errMsg, String extraInfo) {
        TUICallEngineImpl.r((TUICallEngineImpl) first, (TUICommonDefine.Callback) second, errCode, errMsg, extraInfo);
    }

    @Override
    public void run() {
        String s = (String) second;
        LocationTracker lt = (LocationTracker) first;
        LocationListenerAdapter.notifyProviderEnabled(lt, s);
    }
}
