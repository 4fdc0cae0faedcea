package com.sankuai.waimai.router.core;

import android.util.Log;

/**
 * Reports misuse of the router (a handler that gives no explicit intent, a route registered
 * before the router is set up ...) to the log, or to the logger the app sets; in debug mode an
 * exception reported here is thrown.
 */
public final class Debugger {
    private static final String TAG = "WMRouter";
    private static Logger logger;
    private static boolean debug;

    /** The app's handler of the router's errors. */
    public interface Logger {
        void handleError(Throwable t);
    }

    private Debugger() {
    }

    public static void fatal(String message) {
        Log.e(TAG, message);
    }

    public static void fatalException(Throwable t) {
        if (logger != null) {
            logger.handleError(t);
        } else {
            Log.e(TAG, String.valueOf(t.getMessage()), t);
        }
        if (debug) {
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
    }

    public static void setLogger(Logger appLogger) {
        logger = appLogger;
    }

    public static void setEnableLog(boolean enable) {
        RouterLogger.setEnabled(enable);
    }

    public static void setEnableDebug(boolean enable) {
        debug = enable;
    }
}
