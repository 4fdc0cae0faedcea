/*
 * Acts as a heartbeat: each broadcast with the matching action runs the app status check and logs
 * it, and any other action is ignored.
 */
package com.meituan.banma.monitor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.monitor.appstatus.AppStatusMonitor;
import com.meituan.banma.monitor.utils.LogUtils;

public class PushAliveReceiver extends BroadcastReceiver {

    private final static String TAG = "PushAliveReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // The constant is compared first, so a null action falls through without error.
        if ("com.dianping.dpmtpush.REPORT_LOCATION".equals(action)) {
            AppStatusMonitor.getInstance().monitor();
            LogUtils.d(TAG, "push alive heartbeat");
        }
    }

}
