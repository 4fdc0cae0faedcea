package com.sankuai.sailor.baseadapter.extension.fooddelivery.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.PushServiceSettings;

public class BaseOceanPushTokenReceiver extends BroadcastReceiver {

    private static final String ACTION_PUSH_TOKEN = "com.dianping.dpmtpush.RECEIVE_TOKEN";

    /**
     * Final; every action except the token callback is ignored, and that one is handed straight to
     * PushServiceSettings.getPushToken.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (ACTION_PUSH_TOKEN.equals(action)) {// 接收token回传
            PushServiceSettings.getPushToken(context);
        }
    }
}
