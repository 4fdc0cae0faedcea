/*
 * Handles a start broadcast by reading an optional pushTag extra, which defaults to empty. It
 * saves the tag in PushStorage, then starts push with that tag when a network is connected, or
 * calls PushSdkInfo.restart otherwise.
 */
package com.dianping.base.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


public class PushStartReceiver extends BroadcastReceiver {
    public PushStartReceiver() {
    }

    public final void onReceive(Context context, Intent intent) {
        String pushTag = "";
        try {
            String extra = intent.getStringExtra("pushTag");
            if (extra != null) {
                pushTag = extra;
            }
        } catch (Exception e) {
            PushLogger.logNetworkTagged("PushStartReceiver", e.toString());
        }

        try {
            // The tag is saved before the network check, so it persists even when offline; a null
            // context makes PushStorage.create throw, and that is logged like any other failure.
            PushStorage.create(context).putString("pushTag", pushTag);
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                PushSdkInfo.startPush(context, pushTag);
            } else {
                PushSdkInfo.restart(context);
            }
        } catch (Throwable e) {
            PushLogger.logNetworkTagged("PushStartReceiver", e.toString());
        }
    }
}
