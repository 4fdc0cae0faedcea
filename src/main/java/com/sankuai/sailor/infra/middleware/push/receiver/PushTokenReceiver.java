package com.sankuai.sailor.infra.middleware.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.PushServiceSettings;
import com.sankuai.sailor.infra.middleware.push.PushTokenDispatcher;

/**
 * 推送token接收
 */
public class PushTokenReceiver extends BroadcastReceiver {
    /**
     * Only the RECEIVE_TOKEN action is handled, and other broadcasts are ignored. The token is
     * read through PushServiceSettings.getPushToken(context), not from the intent extras.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (("com.dianping.dpmtpush.RECEIVE_TOKEN").equals(action)) {
            String token = PushServiceSettings.getPushToken(context);
            PushTokenDispatcher.getInstance().notifyTokenReceived(token);
        }
    }

}
