package com.meituan.android.risk.mapi.monitor.log;

import android.util.Log;

/** The risk SDK's log of failed steps (logcat tag "RiskMonitor"). */
public final class MonitorLog {
    private MonitorLog() {
    }

    public static void log(String step, String message) {
        Log.w("RiskMonitor", step + ": " + message);
    }
}
