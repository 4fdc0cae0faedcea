/*
 * Handles a broadcast by logging its action and checking the active network. Below API level 26, a
 * connected network starts push with the broadcast's action and no connection stops push. On newer
 * systems the receiver only logs.
 */
package com.dianping.base.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

@Deprecated
public class PhoneStatusReceiver extends BroadcastReceiver {
    public final String tag = "PhoneStatusReceiver";

    public PhoneStatusReceiver() {
    }

    public final void onReceive(Context context, Intent intent) {
        StringBuilder builder = (new StringBuilder()).append("PhoneStatusReceiver:onReceive ");
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }

        PushLogger.logNetworkPair(this.tag, builder.append(action).toString());
        NetworkInfo networkInfo = null;

        try {
            // If the connectivity lookup throws, networkInfo is null, which below API 26 is
            // handled as being offline and stops push.
            networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Exception e) {
            PushLogger.logNetworkTagged(this.tag, e.toString());
            networkInfo = null;
        }

        boolean connected = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        }

        // Push is only started or stopped from here below API 26.
        if (Build.VERSION.SDK_INT < 26) {
            if (connected) {
                PushSdkInfo.startPush(context, intent.getAction());
            } else {
                PushSdkInfo.stopPush(context);
            }
        }
    }
}
