/*
 * On each received broadcast, runs a status check through the shared NetworkStatusMonitor, without
 * a callback.
 */
package com.meituan.banma.monitor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatusMonitor.getInstance().monitor();
    }
}
