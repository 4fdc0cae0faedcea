package com.meituan.sankuai.navisdk.log.common;

import android.util.Log;

/**
 * Records a failure of the navigation log's own threads under its key.
 */
public final class LogErrors {
    public static final String TAG = "NaviLog";

    private LogErrors() {
    }

    public static void report(String key, Throwable throwable) {
        Log.e(TAG, key, throwable);
    }
}
