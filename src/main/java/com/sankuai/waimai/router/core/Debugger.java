package com.sankuai.waimai.router.core;

import android.util.Log;

/**
 * Reports misuse of the router (a handler that gives no explicit intent, a route registered
 * before the router is set up ...) to the log.
 */
public final class Debugger {
    private static final String TAG = "WMRouter";

    private Debugger() {
    }

    public static void fatal(String message) {
        Log.e(TAG, message);
    }

    public static void fatalException(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
