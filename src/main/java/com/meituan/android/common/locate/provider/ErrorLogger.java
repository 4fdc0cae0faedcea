package com.meituan.android.common.locate.provider;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

/** Logs a failure of the locate SDK's collectors at error level, under what failed. */
public class ErrorLogger {

    public static void log(String what, String detail) {
        LocateLogger.log(what + ": " + detail, 3);
    }

    public static void logError(String what, String detail) {
        log(what, detail);
    }
}
