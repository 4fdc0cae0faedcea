package com.sankuai.meituan.mapfoundation.logcenter;

import android.util.Log;

/**
 * Reports a map log line: kept in the log at warning level.
 */
public final class LogCenterReporter {

    public static void report(String msg) {
        LogCenter.println(Log.WARN, msg);
    }
}
