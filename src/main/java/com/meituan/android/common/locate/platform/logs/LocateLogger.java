package com.meituan.android.common.locate.platform.logs;

import android.util.Log;

/**
 * The locate SDK's log, written to logcat under the tag "LocateLogger".
 */
public final class LocateLogger {

    private LocateLogger() {
    }

    public static void log(String message) {
        Log.d("LocateLogger", String.valueOf(message));
    }

    public static void log(String message, int level) {
        logWithLevel(message, level);
    }

    public static void logMessage(String message) {
        Log.i("LocateLogger", String.valueOf(message));
    }

    /**
     * Levels are android.util.Log priorities; 1 to 3 count as debug.
     */
    public static void logWithLevel(String message, int level) {
        Log.println(level < Log.VERBOSE ? Log.DEBUG : level, "LocateLogger", String.valueOf(message));
    }

    public static void logWithType(String message, int type) {
        Log.i("LocateLogger", type + ": " + message);
    }
}
