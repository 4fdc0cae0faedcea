package com.tencent.cloud.tuikit.engine.extension.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

/**
 * Stand-in for the room SDK's live list manager: only its answer relay (no live service is reached here).
 */
public final class TUILiveListManagerImpl {

    private TUILiveListManagerImpl() {
    }

    public static void b(TUILiveListManagerImpl manager, TUIRoomDefine.ActionCallback callback,
            TUICommonDefine.Error error, String message, String data) {
        TUICallEngineImpl.relay(callback, error, message);
    }
}
