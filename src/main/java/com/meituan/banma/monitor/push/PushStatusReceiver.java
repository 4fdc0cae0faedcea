/*
 * Maps push status broadcasts onto PushMonitor events: status 2 becomes a connect, 3 or 4 becomes
 * a disconnect, and other values are ignored.
 */
package com.meituan.banma.monitor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.monitor.network.NetworkStatusMonitor;
import com.meituan.banma.monitor.utils.LogUtils;

public class PushStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if ("com.dianping.dpmtpush.RECEIVE_STATUS".equals(action)) {
            // A missing extra defaults to 1, which matches neither branch, so nothing happens.
            int status = intent.getIntExtra("status", 1);
            if (status == 3 || status == 4) {
                PushMonitor.getInstance().monitor(PushMonitor.TYPE_PUSH_DISCONNECTED);
                // A disconnect also triggers a network status check.
                NetworkStatusMonitor.getInstance().monitor();
                LogUtils.d("PushStatusReceiver", "push socket disconnected");
            } else if (status == 2) {
                PushMonitor.getInstance().monitor(PushMonitor.TYPE_PUSH_CONNECTED);
                LogUtils.d("PushStatusReceiver", "push socket connected");
            }
        }
    }

}
