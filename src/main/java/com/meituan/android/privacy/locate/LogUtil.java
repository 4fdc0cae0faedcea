package com.meituan.android.privacy.locate;

import android.util.Log;

/**
 * Log of the privacy location cache.
 */
public final class LogUtil {
    public static final String TAG = "PrivacyLocationCache";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
