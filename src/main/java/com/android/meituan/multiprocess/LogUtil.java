package com.android.meituan.multiprocess;

import android.util.Log;

/**
 * Log lines of the network-quality monitor, under one tag.
 */
public final class LogUtil {
    public static final String TAG = "SharkMonitor";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
