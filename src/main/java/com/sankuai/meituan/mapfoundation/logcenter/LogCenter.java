package com.sankuai.meituan.mapfoundation.logcenter;

import android.util.Log;

/**
 * Log output of the map and location foundation, under one tag.
 */
public final class LogCenter {
    private static final String TAG = "MTMap";

    public static void log(String msg) {
        println(Log.INFO, msg);
    }

    public static void e(String msg) {
        println(Log.ERROR, msg);
    }

    public static void println(int priority, String msg) {
        Log.println(priority, TAG, String.valueOf(msg));
    }
}
