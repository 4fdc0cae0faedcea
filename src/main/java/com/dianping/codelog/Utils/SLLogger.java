package com.dianping.codelog.Utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;

/**
 * The code-log calls, written to android.util.Log. An empty tag falls back to
 * "SLLogger"; patterns with arguments are filled by MessageFormat, as SailorUtils does.
 */
public final class SLLogger {

    private SLLogger() {
    }

    public static void warn(String tag, String content) {
        Log.w(tag(tag), String.valueOf(content));
    }

    public static void error(String tag, String content) {
        Log.e(tag(tag), String.valueOf(content));
    }

    public static void info(String tag, String content) {
        Log.i(tag(tag), String.valueOf(content));
    }

    public static void warnFormat(String tag, String pattern, Object... args) {
        Log.w(tag(tag), format(pattern, args));
    }

    public static void warn(String tag, String pattern, Throwable cause, Object... args) {
        Log.w(tag(tag), format(pattern, args), cause);
    }

    public static void warn(String message, Throwable cause) {
        Log.w(tag(null), String.valueOf(message), cause);
    }

    public static void error(String tag, Throwable cause, String content) {
        Log.e(tag(tag), String.valueOf(content), cause);
    }

    public static void warn(String content) {
        Log.w(tag(null), String.valueOf(content));
    }

    /**
     * type is the Logan log type; the first tag names the entry.
     */
    public static void warn(String content, int type, String[] tags) {
        Log.w(tag(tags == null || tags.length == 0 ? null : tags[0]), String.valueOf(content));
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? "SLLogger" : tag;
    }

    private static String format(String pattern, Object... args) {
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        return args == null || args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }
}
