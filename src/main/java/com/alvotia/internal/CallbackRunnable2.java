/*
 * Holds two untyped objects plus a kind. onCallback always forwards them with the error data to
 * TUICallEngineImpl.g, while run picks a location or scan path by kind.
 */
package com.alvotia.internal;

import android.location.Location;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import kotlin.jvm.functions.Function0;

/**
 * 回调 Runnable
 *
 * kind 0：通知位置变化
 * 其他：重置并执行回调
 */
public final class CallbackRunnable2 implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {

    /**
     * Only the value 0 is singled out; every other number, negative ones included, takes the
     * ScanTask branch in run.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackRunnable2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onCallback(TUICommonDefine.Error errCode, String errMsg, String extraInfo) {
        // Ignores kind entirely, so the same instance must also carry an engine and a callback if
        // it is ever used here.
        TUICallEngineImpl.g((TUICallEngineImpl) first, (TUICommonDefine.Callback) second, errCode, errMsg, extraInfo);
    }

    @Override
    public void run() {
        // Kind 0 expects a LocationTracker and a Location. Every other value expects a
        // ScanTask and an action; a wrong pairing throws ClassCastException.
        switch (kind) {
            case 0:
                LocationListenerAdapter.notifyLocationChanged((LocationTracker) first, (Location) second);
                return;
            default:
                ((ScanTask) first).resetAndRun((Function0) second);
                return;
        }
    }
}
