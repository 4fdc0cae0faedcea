/*
 * Static helpers that read the notification setting and the push token through the MedusaManager
 * singleton's context, plus a broadcast receiver that asks that singleton for a token when the
 * token-receive action arrives.
 */
package com.dianping.base.push.medusa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushSdkInfo;

public abstract class PushTokenManager {
    public final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PushLogger.logNetworkPair("Medusa", "PushTokenReceiver onReceive, action: " + action);
            // The constant is compared first, so an intent with no action gives false instead of
            // throwing, and any other action is only logged.
            if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(action)) {
                PushTokenManager.requestToken();
            }
        }
    };

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(MedusaManager.getInstance().context).areNotificationsEnabled();
    }

    public static String getPushToken() {
        return PushSdkInfo.getPushToken(MedusaManager.getInstance().context);
    }

    public static void requestToken() {
        MedusaManager.getInstance().requestToken();
    }
}
