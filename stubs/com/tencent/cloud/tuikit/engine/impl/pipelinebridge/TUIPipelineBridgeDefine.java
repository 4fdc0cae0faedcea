package com.tencent.cloud.tuikit.engine.impl.pipelinebridge;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

/**
 * Stand-in for the call SDK's pipeline bridge types: the answer to an API call (error, message, data).
 */
public final class TUIPipelineBridgeDefine {

    private TUIPipelineBridgeDefine() {
    }

    public interface APICallRespondCallback {
        void onCallback(TUICommonDefine.Error error, String message, String data);
    }
}
