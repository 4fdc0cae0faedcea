package com.meituan.android.common.unionid.oneid.util;

import android.util.Log;

/**
 * The device-id SDK's log, written to logcat.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
