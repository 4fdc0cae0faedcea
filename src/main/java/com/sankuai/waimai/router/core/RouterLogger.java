package com.sankuai.waimai.router.core;

import android.util.Log;

/**
 * The router's log: info lines only while enabled, errors always.
 */
public final class RouterLogger {
    private static final String TAG = "WMRouter";
    private static boolean enabled;

    private RouterLogger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String format, Object... args) {
        if (enabled) {
            Log.i(TAG, String.format(format, args));
        }
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
