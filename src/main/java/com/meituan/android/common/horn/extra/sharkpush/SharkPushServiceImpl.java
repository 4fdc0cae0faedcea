/*
 * Adapts the SharkPush library to ISharkPushService. init initializes the manager, and
 * registerPush subscribes to a message type and forwards errors and received payloads to the
 * caller's listener.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.sharkpush.PushSubscription;
import com.dianping.sharkpush.SharkPushManager;

class SharkPushServiceImpl implements ISharkPushService {


    public SharkPushServiceImpl() {
    }

    @Override
    public void init(@NonNull Context context) {
        SharkPushManager.initialize();
    }

    @Override
    public int registerPush(String msgType, final ISharkPushListener sharkPushListener) {
        // Returns whatever sendCommand returns. Each callback checks the listener when it fires,
        // so a null listener is allowed and simply drops every event.
        return SharkPushManager.sendCommand(msgType, new PushSubscription.PushReceiver() {
            @Override
            public void onError(String topic, int code, String message) {
                if (sharkPushListener != null ){
                    sharkPushListener.onError(topic, code, message);
                }
            }

            @Override
            public void onReceive(String msgType, byte[] msg) {
                if (sharkPushListener != null ) {
                    sharkPushListener.onReceive(msgType, msg);
                }
            }
        });
    }

}
