/*
 * Static logging facade that routes messages by android.util.Log level constants. Messages with an
 * empty tag or an empty joined text are dropped in log. Once a handler is installed through init,
 * output goes to that handler; before that, it reaches logConsole, whose body is empty.
 */
package com.meituan.banma.matrix.base.log;

import android.text.TextUtils;
import android.util.Log;

public class MatrixLog {
    private static boolean mIsDebug = false;
    /**
     * Stays null until init is called, and log and et check it on every call to pick a route.
     * Passing null to init restores the handler-less route.
     */
    private static ILog mLogHandler = null;

    public static void d(String tag, String... messages) {
        logMessage(Log.DEBUG, tag, messages);
    }

    public static void e(String tag, String... messages) {
        logMessage(Log.ERROR, tag, messages);
    }

    public static void enableDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * With a handler, the Throwable object is passed on whole. Without one, its stack trace text
     * goes through e and the same empty checks.
     */
    public static void et(String tag, Throwable throwable) {
        if (mLogHandler == null) {
            e(tag, Log.getStackTraceString(throwable));
        } else {
            mLogHandler.logThrowable(tag, throwable);
        }
    }

    public static void i(String tag, String... messages) {
        logMessage(Log.INFO, tag, messages);
    }

    public static void init(ILog logHandler) {
        mLogHandler = logHandler;
    }

    // Console output is disabled; messages without a handler are dropped.
    private static void logConsole(int level, String tag, String msg) {
    }

    public static void log(int level, String tag, String msg) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            if (mLogHandler == null) {
                logConsole(level, tag, msg);
            } else {
                mLogHandler.logMessage(level, tag, msg);
            }
        }
    }

    /**
     * Parts are joined with no separator, and null or empty parts are skipped. For example, ("a",
     * null, "b") gives "ab". If every part is empty, the result is "", which log then drops.
     */
    private static void logMessage(int level, String tag, String... messages) {
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            if (!TextUtils.isEmpty(message)) {
                builder.append(message);
            }
        }
        log(level, tag, builder.toString());
    }

    public static void v(String tag, String... messages) {
        logMessage(Log.VERBOSE, tag, messages);
    }

    public static void w(String tag, String... messages) {
        logMessage(Log.WARN, tag, messages);
    }

    /**
     * By Java overload rules, a call with a single String message binds here rather than to the
     * varargs d, because the fixed-arity methods are tried first. A null message is dropped before
     * toString runs.
     */
    public static void d(String tag, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            log(Log.DEBUG, tag, message.toString());
        }
    }

    public static void e(String tag, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            log(Log.ERROR, tag, message.toString());
        }
    }

    /**
     * A call d(tag, "a", "b") binds here rather than to the varargs d, with "a" as the prefix. A
     * null prefix is appended as the text "null", and only the tag and message are checked.
     */
    public static void d(String tag, String prefix, Object message) {
        if (!TextUtils.isEmpty(tag) && message != null) {
            log(Log.DEBUG, tag, new StringBuilder().append(prefix).append(message.toString()).toString());
        }
    }
}
