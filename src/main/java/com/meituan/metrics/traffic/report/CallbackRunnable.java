/*
 * Runnable that defers one of two unrelated calls, picked by the action code given at
 * construction: action 0 hands target, argument and callback to NetReportCache.handleImageEvict,
 * and any other value passes them to TUIRoomEngineImpl.i0. The fields are untyped, so the caller
 * must supply objects matching the casts for that action.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.AbsNetReportProvider;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

public final class CallbackRunnable implements Runnable {
    public final int action;

    public final Object target;

    public final Object argument;

    public final Object callback;

    public CallbackRunnable(Object target, Object argument, Object callback, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 0:
                // The casts run only when run() executes, so a type mismatch throws
                // ClassCastException on the executing thread, not at construction.
                NetReportCache.handleImageEvict((NetReportCache) this.target, (AbsNetReportProvider.Record) this.argument, (com.squareup.picasso.e) this.callback);
                return;
            default:
                TUIRoomEngineImpl.i0((TUIRoomEngineImpl) this.target, (String) this.argument, (TUIRoomDefine.ActionCallback) this.callback);
                return;
        }
    }
}
