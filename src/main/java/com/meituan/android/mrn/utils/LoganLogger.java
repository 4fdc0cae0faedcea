package com.meituan.android.mrn.utils;

import com.dianping.networklog.Logan;

/**
 * The MRN container's log lines into Logan (type 3, the app log): "tag message", or the tag and each
 * argument separated by spaces.
 */
public final class LoganLogger {
    static final int LOG_TYPE = 3;

    private LoganLogger() {
    }

    public static void log(String tag, String message) {
        Logan.w(tag + " " + message, LOG_TYPE);
    }

    public static void logWithArgs(String tag, Object... args) {
        StringBuilder text = new StringBuilder(tag);
        if (args != null) {
            for (Object arg : args) {
                text.append(' ').append(arg);
            }
        }
        Logan.w(text.toString(), LOG_TYPE);
    }
}
