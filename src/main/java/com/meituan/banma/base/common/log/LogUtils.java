package com.meituan.banma.base.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.matrix.base.log.ILog;

/**
 * Levels passed on are android.util.Log priorities: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
 */
public class LogUtils {
    private static boolean mIsDebug = false;
    private static ILog mLogHandler;

    public static void d(String tag, String... messages) {
        logMessage(Log.DEBUG, tag, messages);
    }

    public static void e(String tag, String... messages) {
        logMessage(Log.ERROR, tag, messages);
    }

    public static void enableDebug(boolean enable) {
        mIsDebug = enable;
    }

    public static void i(String tag, String... messages) {
        logMessage(Log.INFO, tag, messages);
    }

    public static void init(ILog handler) {
        mLogHandler = handler;
    }

    private static void log(int priority, String tag, String message) {
        // An empty tag or empty message is dropped silently.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            if (mLogHandler == null) {
                logConsole(priority, tag, message);
            } else {
                mLogHandler.logMessage(priority, tag, message);
            }
        }
    }

    private static void logConsole(int priority, String tag, String message) {
    }

    private static void logMessage(int priority, String tag, String... messages) {
        StringBuilder sb = new StringBuilder();
        // Null and empty parts are skipped, e.g. ("a", null, "b") logs "ab".
        for (String part : messages) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        log(priority, tag, sb.toString());
    }

    public static void v(String tag, String... messages) {
        logMessage(Log.VERBOSE, tag, messages);
    }

    public static void w(String tag, String... messages) {
        logMessage(Log.WARN, tag, messages);
    }

    public static void et(String tag, Throwable throwable) {
        // Without a handler the stack trace goes out as an error-level message.
        if (mLogHandler == null) {
            e(tag, Log.getStackTraceString(throwable));
        } else {
            mLogHandler.logThrowable(tag, throwable);
        }
    }

    /**
     * A call with one String argument lands here, because Java prefers a fixed-arity overload to
     * varargs.
     */
    public static void e(String tag, Object message) {
        if (!(TextUtils.isEmpty(tag) || message == null)) {
            log(Log.ERROR, tag, message.toString());
        }
    }

    public static void d(String tag, Object message) {
        if (!(TextUtils.isEmpty(tag) || message == null)) {
            log(Log.DEBUG, tag, message.toString());
        }
    }

    public static void d(String tag, String prefix, Object message) {
        if (!(TextUtils.isEmpty(tag) || message == null)) {
            log(Log.DEBUG, tag, new StringBuilder().append(prefix).append(message.toString()).toString());
        }
    }
}
