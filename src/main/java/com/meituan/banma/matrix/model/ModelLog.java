/*
 * Static logging facade for the model code: messages go to the ILog handler installed by init, or
 * to logConsole when none is set, and a message with an empty tag or empty text is dropped. The
 * varargs overloads join their pieces first, while the Object overloads log toString and skip null
 * objects.
 */
package com.meituan.banma.matrix.model;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.matrix.base.log.ILog;

public class ModelLog {
    private static boolean mIsDebug = false;
    private static ILog mLogHandler;

    public static void enableDebug(boolean enable) {
        ModelLog.mIsDebug = enable;
    }

    public static void init(ILog logHandler) {
        ModelLog.mLogHandler = logHandler;
    }


    public static void d(String tag, String... msg) {
        logMessage(Log.DEBUG, tag, msg);
    }

    public static void v(String tag, String... msg) {
        logMessage(Log.VERBOSE, tag, msg);
    }

    public static void i(String tag, String... msg) {
        logMessage(Log.INFO, tag, msg);
    }

    public static void w(String tag, String... msg) {
        logMessage(Log.WARN, tag, msg);
    }

    public static void e(String tag, String... msg) {
        logMessage(Log.ERROR, tag, msg);
    }

    /**
     * Null and empty pieces are skipped, so d(tag, "a", null, "b") logs "ab"; if every piece is
     * empty, nothing is logged.
     */
    private static void logMessage(int level, String tag, String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            if (!TextUtils.isEmpty(msg)) {
                sb.append(msg);
            }
        }
        final String s = sb.toString();
        ModelLog.log(level, tag, s);
    }

    private static void log(int i, String tag, String s) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(s)) {
            if (ModelLog.mLogHandler == null) {
                logConsole(i, tag, s);
            } else {
                ModelLog.mLogHandler.logMessage(i, tag, s);
            }
        }
    }

    /**
     * A call with a single String message resolves here, not to the varargs form, because Java
     * prefers overloads without varargs.
     */
    public static void d(String s, Object o) {
        if (!TextUtils.isEmpty(s) && null != o)
            ModelLog.log(Log.DEBUG, s, o.toString());
    }

    public static void d(String s, String msg, Object o) {
        if (!TextUtils.isEmpty(s) && null != o)
            ModelLog.log(Log.DEBUG, s, new StringBuilder(msg).append(o.toString()).toString());
    }

    public static void e(String s, Object o) {
        if (!TextUtils.isEmpty(s) && null != o)
            ModelLog.log(Log.ERROR, s, o.toString());
    }

    /**
     * With a handler, the throwable itself is passed on; without one, its stack trace text is
     * logged at error level.
     */
    public static void et(String tag, Throwable throwable) {
        if (mLogHandler == null) {
            e(tag, android.util.Log.getStackTraceString(throwable));
        } else {
            mLogHandler.logThrowable(tag, throwable);
        }
    }

    private static void logConsole(int i, String tag, String s) {
    }
}
