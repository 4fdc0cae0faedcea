package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

public final class CallbackRunnable3 implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final Object target;

    public CallbackRunnable3(Object target) {
        this.target = target;
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, final String message, final String data) {
        TUICallEngineImpl.o((TUICommonDefine.ValueCallback) target, error, message, data);
    }

    @Override
    public void run() {
        ((ScanTask) target).refreshLocation();
    }
}
