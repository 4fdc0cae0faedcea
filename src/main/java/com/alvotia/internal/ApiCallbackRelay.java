package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.extension.internal.TUILiveListManagerImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import kotlin.jvm.functions.Function0;

public final class ApiCallbackRelay implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final int kind;
    public final Object target;
    public final Object listener;

    public ApiCallbackRelay(Object target, Object listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String msg, String param) {
        TUILiveListManagerImpl.b((TUILiveListManagerImpl) this.target, (TUIRoomDefine.ActionCallback) this.listener, error, msg, param);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                StateHolder.unregister((StateHolder) this.target, (Function0) this.listener);
                break;
            case 1:
                ScanScheduler.runCallback((ScanScheduler) this.target, (Function0) this.listener);
                break;
            default:
                LocationProvider3.fetchCurrentLocation((LocationProvider3) this.target, (SessionCallback) this.listener);
                break;
        }
    }
}
