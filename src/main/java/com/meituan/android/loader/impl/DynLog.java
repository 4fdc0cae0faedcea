package com.meituan.android.loader.impl;

import android.util.Log;

/** The dynamic loader's log (logcat tag "DynLoader"). */
public final class DynLog {
    private static final String TAG = "DynLoader";

    private DynLog() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
