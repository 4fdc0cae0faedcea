package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuikit.callkit.manager.hybird.CallBridge;

/**
 * The constructor used fixes kind. The Throwable form (0) reports the error with its share flag,
 * and the boolean-and-callback form (1) passes the flag and callback to the bridge call.
 */
public final class DeferredCallback implements Runnable {
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public DeferredCallback(Throwable error, boolean share) {
        kind = 0;
        payload = error;
        this.flag = share;
    }

    public DeferredCallback(boolean success, TUICommonDefine.Callback legacy) {
        kind = 1;
        flag = success;
        payload = legacy;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FallbackReporter.INSTANCE.reportError((Throwable) payload, flag);
                break;
            default:
                CallBridge.B(flag, (TUICommonDefine.Callback) payload);
                break;
        }
    }
}
