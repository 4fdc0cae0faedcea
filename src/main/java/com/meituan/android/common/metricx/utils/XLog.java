package com.meituan.android.common.metricx.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * The metrics SDK's log: messages with any number of parts, written to logcat.
 */
public final class XLog {

    /** A plug-in that decides whether and where the log is written. */
    public interface IXLogCallback {
        boolean enable();

        boolean log2Console();

        void print2Logan(String tag, String msg);

        String tag();
    }

    private XLog() {
    }

    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part instanceof Object[] ? Arrays.toString((Object[]) part)
                    : part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        return sb.toString();
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void df(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
