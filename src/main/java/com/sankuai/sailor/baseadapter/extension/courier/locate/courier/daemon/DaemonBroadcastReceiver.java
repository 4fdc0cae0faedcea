/*
 * Routes broadcasts to the daemon. The repeating alarm's "DaemonService.daemon" broadcast goes to
 * AppHelpers.wakeDaemon with its "from" extra, which is 1 when DaemonService.scheduleAlarm set it
 * and 0 if it is absent. Boot completion starts DaemonService. Config-reload and other actions are
 * received but do nothing.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.AppHelpers;

public class DaemonBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "DaemonService.daemon".equals(intent.getAction())) {
            intent.getAction();
            intent.getIntExtra("from", 0);
            AppHelpers.wakeDaemon(intent.getIntExtra("from", 0), context);
        } else if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The conditional action makes onStartCommand start locating and polling only if a
            // user is logged in.
            DaemonService.startDaemon(context, "DaemonService.start.conditionally");
        } else if (intent != null && "android.intent.action.RELOAD_CLIENT_CONFIG".equals(intent.getAction())) {
        } else if (intent != null) {
        }
    }


}
