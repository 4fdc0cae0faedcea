/*
 * Forwards a log message to DebugLogger.logWithCaller and declares a source-only LogType marker
 * annotation.
 */
package com.meituan.sankuai.navisdk.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LogHolder {
    public static void log(String message) {
        com.sankuai.andytools.DebugLogger.logWithCaller(message);
    }

    /**
     * SOURCE retention drops the annotation at compile time, so it cannot be read at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogType {
    }
}
