/*
 * Handles the heartbeat broadcast. Each delivery stores a fresh heartbeat time for the receiving
 * process, and in the main process it also runs the foreground check.
 */
package com.meituan.banma.monitor.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.monitor.appstatus.AppForegroundMonitor;

public class HeartbeatReceiver extends BroadcastReceiver {

    public static final String ACTION = "HeartbeatReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ProcessAliveMonitor.getInstance().heartbeat();

        // 监测app处于前台还是后台
        if (ProcessAliveMonitor.getInstance().isMainProcess()) {
            AppForegroundMonitor.getInstance().monitor();
        }
    }

}
