/*
 * Bundles two untyped arguments and an int selector so that one object can be run as a JsonAction
 * or passed as a pipeline API callback. Each entry point casts arg1 and arg2 to the types its
 * target expects, so the caller of the constructor must supply matching types.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import kotlin.jvm.functions.Function0;

// Selects target and argument by type.
public final class CallbackTask2 implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    /**
     * Only 0 is matched explicitly in run, and every other value, including negatives, goes to the
     * CrashReportManager branch. onCallback does not read it.
     */
    public final int clockType;
    public final Object arg1;
    public final Object arg2;

    public CallbackTask2(Object arg1, Object arg2, int type) {
        this.clockType = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String result, String message) {
        // Assumes arg1 is a TUICallEngineImpl and arg2 a TUICommonDefine.Callback; any other types
        // throw ClassCastException here.
        TUICallEngineImpl.a((TUICallEngineImpl) this.arg1, (TUICommonDefine.Callback) this.arg2, error, result, message);
    }

    @Override
    public void run() {
        switch (this.clockType) {
            case 0:
                LocationTracker.clearAndRun((LocationTracker) this.arg1, (Function0) this.arg2);
                return;
            default:
                CrashReportManager.clearPendingAndRun((CrashReportManager) this.arg1, (Function0) this.arg2);
                return;
        }
    }
}
