package com.sankuai.xm.log;

import android.util.Log;

import com.sankuai.xm.base.trace.TraceUtils;

/**
 * The SDK's static log calls, written to the Android log under "xm_" plus the caller's tag.
 * Messages are formatted with TraceUtils.format, so a bad pattern never throws.
 */
public final class Logger2 {
    private Logger2() {
    }

    private static String tag(Object tag) {
        String name = tag instanceof String ? (String) tag
                : tag == null ? "" : tag.getClass().getSimpleName();
        return "xm_" + name;
    }

    public static String buildMessage(String tag, String pattern, Object... args) {
        return tag + "::" + TraceUtils.format(pattern, args);
    }

    public static void verbose(String tag, String pattern, Object... args) {
        Log.v(tag(tag), TraceUtils.format(pattern, args));
    }

    public static void debug(String tag, String pattern, Object... args) {
        Log.d(tag(tag), TraceUtils.format(pattern, args));
    }

    public static void info(String tag, String pattern, Object... args) {
        Log.i(tag(tag), TraceUtils.format(pattern, args));
    }

    public static void log(String tag, String pattern, Object... args) {
        Log.i(tag(tag), TraceUtils.format(pattern, args));
    }

    public static void logTagged(String tag, String pattern, Object... args) {
        Log.i(tag(tag), TraceUtils.format(pattern, args));
    }

    public static void formatMessage(String message) {
        Log.d(tag("imui"), message);
    }

    public static void warn(String tag, String pattern, Object... args) {
        Log.w(tag(tag), TraceUtils.format(pattern, args));
    }

    public static void report(String tag, String message) {
        Log.w(tag(tag), message);
    }

    public static void reportInfo(String tag, String message) {
        Log.i(tag(tag), message);
    }

    public static void error(Object tag, String pattern, Object... args) {
        Log.e(tag(tag), TraceUtils.format(pattern, args));
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag(tag), String.valueOf(t), t);
    }

    public static void error(String tag, Throwable t, String pattern, Object... args) {
        Log.e(tag(tag), TraceUtils.format(pattern, args), t);
    }

    public static void exception(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logError(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logThrowable(String tag, Throwable t, String message) {
        Log.e(tag(tag), message, t);
    }

    /** Marks in the log the point up to which the lines of the given user are to be uploaded. */
    public static void uploadLog(String user) {
        Log.i(tag("upload"), "upload log for " + user);
    }
}
