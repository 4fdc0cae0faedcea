/*
 * Static logging front end that sends every call to one replaceable LoggerDefinition. That
 * definition starts as a no-op, so nothing reaches a backend until setLoggerDefinition installs a
 * real one. The level methods compare the shared logLevel with their own constant and drop the
 * message when the check fails, while codelog and ui skip that check. The string-only e, i and w
 * methods also copy the message under a second tag. The report overloads turn a float or a float
 * array into an ArrayList before passing it on.
 */
package com.meituan.sankuai.map.navi.naviengine.log;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class Logger {

    /**
     * Levels rise with severity. A method emits only when logLevel is at or below its own
     * constant, and NONE sits above ERROR, so setting it silences every gated method.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int NONE = 99;
    @SuppressWarnings("WeakerAccess")
    public static final int ERROR = 6;
    @SuppressWarnings("WeakerAccess")
    public static final int WARN = 5;
    @SuppressWarnings("WeakerAccess")
    public static final int INFO = 4;
    @SuppressWarnings("WeakerAccess")
    public static final int DEBUG = 3;
    @SuppressWarnings("WeakerAccess")
    public static final int VERBOSE = 2;

    /**
     * Tags used for the extra copies. Any caller tag that starts with TBT_S3, including the three
     * suffixed constants, counts as part of the S3 family in e, i and w.
     */
    private static final String TBT_LOGAN = "TBT";

    private static final String TBT_S3 = "TBT_S3";

    private static final String TBT_S3_CELLULAR = "TBT_S3_1";

    private static final String TBT_S3_WIFI = "TBT_S3_2";

    private static final String TBT_S3_LOCAL = "TBT_S3_3";

    /**
     * Starts at 0, below VERBOSE, so every level passes until setVerbosity is called. Nothing here
     * checks that it matches one of the constants.
     */
    private static int logLevel;

    /**
     * No-op definition that drops every call. It stays active until setLoggerDefinition replaces
     * it.
     */
    private static final LoggerDefinition DEFAULT = new LoggerDefinition() {
        @Override
        public final void i(String tag, String message) {
        }

        @Override
        public final void w(String tag, String message) {
        }

        @Override
        public final void e(String tag, String message) {
        }

        @Override
        public final void codelog(String tag, String message) {
        }

        @Override
        public final void ui(String tag, String message) {
        }

        @Override
        public final void infoWithThrowable(String tag, String message, Throwable throwable) {
        }

        @Override
        public final void warnWithThrowable(String tag, String message, Throwable throwable) {
        }

        @Override
        public final void errorWithThrowable(String tag, String message, Throwable throwable) {
        }

        @Override
        public final void report(String module, ArrayList values, HashMap config, String userId) {
            values.toString();
            if (config != null) {
                config.toString();
            }
        }

    };

    /**
     * Declared volatile so a definition set on one thread is seen by logging calls on other
     * threads. It must never be set to null, because every forwarding method calls into it without
     * a check.
     */
    private static volatile LoggerDefinition logger = DEFAULT;

    /**
     * Not gated by logLevel. Forwards the message under the caller's tag, then always sends a copy
     * at error level under TBT_S3_1, whatever the tag was.
     */
    @SuppressWarnings("unused")
    @Keep
    public static void codelog(String tag, String message) {
        logger.codelog(tag, message);
        logger.e(TBT_S3_CELLULAR, message);
    }

    @SuppressWarnings("unused")
    @Keep
    public static void d(String tag, String message) {
        if (logLevel <= DEBUG) {
            // debug output is not forwarded to the logger definition
        }
    }

    /**
     * tag must be non-null, because startsWith is called on it. Example: e("Route","x") gives
     * logger.e("Route","x") and then logger.e("TBT_S3_1","x"), while e("TBT_S3_2","x") gives
     * logger.e("TBT_S3_2","x") and then logger.e("TBT","x").
     */
    @SuppressWarnings("unused")
    @Keep
    public static void e(String tag, String message) {
        if (logLevel <= ERROR) {
            logger.e(tag, message);
            if (tag.startsWith(TBT_S3)) {
                logger.e(TBT_LOGAN, message);
            } else {
                logger.e(TBT_S3_CELLULAR, message);
            }
        }
    }

    /**
     * Unlike e and w, only S3-family tags get a second copy, sent under TBT. Any other tag is
     * logged once. tag must be non-null.
     */
    @SuppressWarnings("unused")
    @Keep
    public static void i(String tag, String message) {
        if (logLevel <= INFO) {
            logger.i(tag, message);
            if (tag.startsWith(TBT_S3)) {
                logger.i(TBT_LOGAN, message);
            }
        }
    }

    /**
     * Dispatches on the level constant. NONE, or any value outside VERBOSE to ERROR, throws
     * UnsupportedOperationException instead of being ignored.
     */
    @SuppressWarnings({"WeakerAccess"})
    public static void log(@LogLevel int i, String tag, String message) {
        switch (i) {
            case VERBOSE:
                v(tag, message);
                break;
            case DEBUG:
                d(tag, message);
                break;
            case INFO:
                i(tag, message);
                break;
            case WARN:
                w(tag, message);
                break;
            case ERROR:
                e(tag, message);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Shorthand that passes no config and an empty user id.
     */
    @SuppressWarnings("unused")
    public static void report(String module, float value) {
        report(module, value, null, "");
    }

    @SuppressWarnings("unused")
    public static void report(String module, float value, HashMap<String, String> config, String userId) {
        report(module, new float[]{value}, config, userId);
    }

    /**
     * Applies to every later call on any thread. It does not touch logLevel.
     */
    public static void setLoggerDefinition(LoggerDefinition loggerDefinition) {
        logger = loggerDefinition;
    }

    /**
     * Accepts any int, and values between the constants work through the same comparison. For
     * example, after setVerbosity(5) i is dropped because 5 > 4, while w and e pass.
     */
    public static void setVerbosity(int level) {
        logLevel = level;
    }

    /**
     * Like codelog, this ignores logLevel and makes no second copy.
     */
    @SuppressWarnings("unused")
    @Keep
    public static void ui(String tag, String message) {
        logger.ui(tag, message);
    }

    @SuppressWarnings("unused")
    @Keep
    public static void v(String tag, String message) {
        if (logLevel <= VERBOSE) {
            // verbose output is not forwarded to the logger definition
        }
    }

    /**
     * Tags outside the S3 family get a second copy under TBT_S3_2, and S3 tags under TBT. tag must
     * be non-null.
     */
    @SuppressWarnings("unused")
    @Keep
    public static void w(String tag, String message) {
        if (logLevel <= WARN) {
            logger.w(tag, message);
            if (tag.startsWith(TBT_S3)) {
                logger.w(TBT_LOGAN, message);
            } else {
                logger.w(TBT_S3_WIFI, message);
            }
        }
    }

    @SuppressWarnings("unused")
    public static void d(String tag, String message, Throwable throwable) {
        if (logLevel <= DEBUG) {
            // debug output is not forwarded to the logger definition
        }
    }

    /**
     * A null array becomes an empty list, not null, so the definition always receives a list. Each
     * float is boxed and kept in its original order.
     */
    @SuppressWarnings("unused")
    @Keep
    public static void report(String module, float[] value, HashMap<String, String> config, String userId) {
        ArrayList<Float> floats = new ArrayList<>();
        if (value != null) {
            for (float v : value) {
                floats.add(v);
            }
        }
        logger.report(module, floats, config, userId);
    }

    @SuppressWarnings("unused")
    public static void v(String tag, String message, Throwable throwable) {
        if (logLevel <= VERBOSE) {
            // verbose output is not forwarded to the logger definition
        }
    }

    /**
     * The Throwable overloads of i, w and e forward once to the matching WithThrowable method and
     * make no second copy under another tag.
     */
    @SuppressWarnings("unused")
    public static void i(String tag, String message, Throwable throwable) {
        if (logLevel <= INFO) {
            logger.infoWithThrowable(tag, message, throwable);
        }
    }

    @SuppressWarnings("unused")
    public static void e(String tag, String message, Throwable throwable) {
        if (logLevel <= ERROR) {
            logger.errorWithThrowable(tag, message, throwable);
        }
    }

    @SuppressWarnings("unused")
    public static void w(String tag, String message, Throwable throwable) {
        if (logLevel <= WARN) {
            logger.warnWithThrowable(tag, message, throwable);
        }
    }

    /**
     * Lint-only check on log's level argument. It leaves out NONE, which log would reject with an
     * exception anyway.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    @IntDef({VERBOSE, DEBUG, INFO, WARN, ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {

    }
}
