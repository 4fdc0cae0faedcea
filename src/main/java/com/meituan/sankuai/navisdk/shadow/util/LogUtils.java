package com.meituan.sankuai.navisdk.shadow.util;

import android.util.Log;

/**
 * Debug logging of the navigation SDK.
 */
public final class LogUtils {
    private static volatile boolean openLog;

    private LogUtils() {
    }

    public static void setOpenLog(boolean open) {
        openLog = open;
    }

    public static void t(String tag, String message) {
        if (openLog) {
            Log.d(tag, message);
        }
    }

    /**
     * The message behind the calling place, as "[Class#method:line] message".
     */
    public static String build(String message, StackTraceElement element) {
        if (element == null) {
            return message;
        }
        String className = element.getClassName();
        return "[" + className.substring(className.lastIndexOf('.') + 1) + "#" + element.getMethodName()
                + ":" + element.getLineNumber() + "] " + message;
    }
}
