/*
 * Holds two untyped references plus a kind code and serves as both a bridge response callback and
 * a runnable. onCallback passes the engine response, with the stored send-text callback, to the
 * room engine's static handler, while run dispatches on kind.
 */
package com.alvotia.internal;

import android.net.Network;

import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;
import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl;
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine;

import kotlin.jvm.functions.Function1;

public final class CallbackDispatcher implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    /**
     * Read only by run: 0 routes to the network-available handler, and any other value delivers
     * second to the function in first.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine.APICallRespondCallback
    public void onCallback(TUICommonDefine.Error error, String str, String str2) {
        // The casts throw ClassCastException unless first is the room engine and second a
        // send-text callback.
        TUIRoomEngineImpl.l0((TUIRoomEngineImpl) this.first, (TUIRoomDefine.SendTextMessageCallback) this.second, error, str, str2);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                NetworkStateCallback.handleAvailable((NetworkMonitor) this.first, (Network) this.second);
                return;
            default:
                TimedResult.TimedResultCallback.deliverValue((Function1) this.first, this.second);
                return;
        }
    }
}
