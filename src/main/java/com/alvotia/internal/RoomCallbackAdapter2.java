/*
 * Adapts one object to two roles. As the API response callback, it forwards error code, message
 * and extra JSON to a static helper on the room engine together with the stored user search
 * callback. As a JsonAction, run asks a TelephonyMonitor to remove the stored call state listener.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

// Shared adapter: serves as the room engine's search callback and as a listener removal task.
public final class RoomCallbackAdapter2 implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    /**
     * These fields are untyped so one class fits both roles. Each method casts them to the types
     * of its own role, so the wrong pairing throws ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public RoomCallbackAdapter2(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onCallback(TUICommonDefine.Error errorCode, String msg, String jsonExtraData) {
        TUIRoomEngineImpl.k((TUIRoomEngineImpl) this.target, (TUIRoomDefine.UserSearchCallback) this.argument, errorCode, msg, jsonExtraData);
    }

    @Override
    public void run() {
        ((TelephonyMonitor) this.target).doRemoveListener((TelephonyMonitor.CallStateListener) this.argument);
    }
}
