package com.meituan.android.mrn.utils;

import android.util.Log;

/**
 * Error lines of the MRN container: the tag and the error's stack trace, into the app log.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logError(String tag, Throwable error) {
        LoganLogger.log(tag, Log.getStackTraceString(error));
    }
}
