package com.tencent.cloud.tuikit.engine.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;

/**
 * Stand-in for the room SDK's callback types: an action answers success or an error, an experimental API call
 * answers its JSON.
 */
public final class TUIRoomDefine {

    private TUIRoomDefine() {
    }

    public interface ActionCallback extends TUICommonDefine.Callback {
    }

    public interface SendTextMessageCallback extends TUICommonDefine.Callback {
    }

    public interface UserSearchCallback extends TUICommonDefine.ValueCallback<String> {
    }

    public interface ExperimentalAPIResponseCallback {
        void onResponse(String jsonData);
    }
}
