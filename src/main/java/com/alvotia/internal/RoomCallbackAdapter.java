/*
 * Carries a target, an argument and a kind so one object can act both as a runnable action and as
 * an API response callback. run always probes a local port through PortProbeCheck, while
 * onCallback picks its static helper by kind.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import java.util.List;

public final class RoomCallbackAdapter implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final int kind;
    public final Object target;
    public final Object argument;

    public RoomCallbackAdapter(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // kind is not consulted here. The target must be a ResultCallback2 and the argument a
        // PortProbeCheck.
        PortProbeCheck.probeLocalPort((ResultCallback2) target, (PortProbeCheck) argument);
    }

    @Override
    public void onCallback(TUICommonDefine.Error error, String errorMessage, String errorObject) {
        // Kind 1 forwards to the value-callback helper with a List argument. Every other kind,
        // including 0, forwards to the room engine helper.
        switch (kind) {
            case 1:
                TUICallEngineImpl.j((TUICommonDefine.ValueCallback) target, (List) argument, error, errorMessage, errorObject);
                return;
            default:
                TUIRoomEngineImpl.X((TUIRoomEngineImpl) target, (TUIRoomDefine.ExperimentalAPIResponseCallback) argument, error, errorMessage, errorObject);
                return;
        }
    }
}
