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

    public static void d(String str, String... strArr) {
        logMessage(3, str, strArr);
    }

    public static void e(String str, String... strArr) {
        logMessage(6, str, strArr);
    }

    public static void enableDebug(boolean z) {
        mIsDebug = z;
    }

    public static void i(String str, String... strArr) {
        logMessage(4, str, strArr);
    }

    public static void init(ILog iLog) {
        mLogHandler = iLog;
    }

    private static void log(int i, String str, String str2) {
        // An empty tag or empty message is dropped silently.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            if (mLogHandler == null) {
                logConsole(i, str, str2);
            } else {
                mLogHandler.logMessage(i, str, str2);
            }
        }
    }

    private static void logConsole(int i, String str, String str2) {
    }

    private static void logMessage(int i, String str, String... strArr) {
        StringBuilder sb = new StringBuilder();
        // Null and empty parts are skipped, e.g. ("a", null, "b") logs "ab".
        for (String str2 : strArr) {
            if (!TextUtils.isEmpty(str2)) {
                sb.append(str2);
            }
        }
        log(i, str, sb.toString());
    }

    public static void v(String str, String... strArr) {
        logMessage(2, str, strArr);
    }

    public static void w(String str, String... strArr) {
        logMessage(5, str, strArr);
    }

    public static void et(String str, Throwable th) {
        // Without a handler the stack trace goes out as an error-level message.
        if (mLogHandler == null) {
            e(str, Log.getStackTraceString(th));
        } else {
            mLogHandler.logThrowable(str, th);
        }
    }

    /**
     * A call with one String argument lands here, because Java prefers a fixed-arity overload to
     * varargs.
     */
    public static void e(String str, Object obj) {
        if (!(TextUtils.isEmpty(str) || obj == null)) {
            log(6, str, obj.toString());
        }
    }

    public static void d(String str, Object obj) {
        if (!(TextUtils.isEmpty(str) || obj == null)) {
            log(3, str, obj.toString());
        }
    }

    public static void d(String str, String str2, Object obj) {
        if (!(TextUtils.isEmpty(str) || obj == null)) {
            log(3, str, new StringBuilder().append(str2).append(obj.toString()).toString());
        }
    }
}
