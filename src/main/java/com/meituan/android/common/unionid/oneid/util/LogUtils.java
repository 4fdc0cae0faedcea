package com.meituan.android.common.unionid.oneid.util;

import android.util.Log;

/**
 * The device-id SDK's log, written to logcat.
 */
public final class LogUtils {
    /** Debug switch of the SDK's reports (off in the app). */
    public static boolean LOG_SWITCH = false;

    private LogUtils() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
