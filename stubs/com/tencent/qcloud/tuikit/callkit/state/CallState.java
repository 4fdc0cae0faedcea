package com.tencent.qcloud.tuikit.callkit.state;

import com.tencent.cloud.tuikit.engine.call.TUICallDefine;

/**
 * Stand-in for the call kit's call state.
 */
public final class CallState {
    public final LiveData<TUICallDefine.Scene> scene = new LiveData<>(TUICallDefine.Scene.SINGLE_CALL);
}
