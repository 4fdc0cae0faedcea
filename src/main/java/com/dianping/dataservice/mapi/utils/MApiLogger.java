package com.dianping.dataservice.mapi.utils;

import android.util.Log;

/** Log of the mapi pipeline. */
public final class MApiLogger {

    private static final String TAG = "MApi";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String code, String message, Throwable t) {
        Log.e(TAG, code + " " + message, t);
    }
}
