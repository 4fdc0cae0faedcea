package com.tencent.cloud.tuikit.engine.impl.room;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

/**
 * Stand-in for the room SDK's engine implementation: only its answer relays (no room service is reached here).
 */
public final class TUIRoomEngineImpl {

    private TUIRoomEngineImpl() {
    }

    public static void k(TUIRoomEngineImpl engine, TUIRoomDefine.UserSearchCallback callback,
            TUICommonDefine.Error error, String message, String data) {
        TUICallEngineImpl.relayValue(callback, data, error, message);
    }

    public static void l0(TUIRoomEngineImpl engine, TUIRoomDefine.SendTextMessageCallback callback,
            TUICommonDefine.Error error, String message, String data) {
        TUICallEngineImpl.relay(callback, error, message);
    }

    /** An experimental call answers its JSON whatever the outcome (the error's message when there is none). */
    public static void X(TUIRoomEngineImpl engine, TUIRoomDefine.ExperimentalAPIResponseCallback callback,
            TUICommonDefine.Error error, String message, String data) {
        if (callback != null) {
            callback.onResponse(data != null ? data : message);
        }
    }
}
