package com.meituan.passport.oversea.utils;

/**
 * Remembers which code asked for the current logout, for the logout reports.
 */
public final class LogoutUtils {
    private static final LogoutUtils INSTANCE = new LogoutUtils();

    private volatile String callerInfo;

    private LogoutUtils() {
    }

    public static LogoutUtils getInstance() {
        return INSTANCE;
    }

    public String getCallerInfo() {
        return callerInfo;
    }

    public void setCallerInfo(String callerInfo) {
        this.callerInfo = callerInfo;
    }

    /**
     * The place that called into className, as "Class#method:line", read from the current stack;
     * "" when className is not on it.
     */
    public String ensureCallerInfo(String className) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int i = stack.length - 1; i > 0; i--) {
            if (stack[i - 1].getClassName().equals(className) && !stack[i].getClassName().equals(className)) {
                StackTraceElement caller = stack[i];
                return caller.getClassName() + "#" + caller.getMethodName() + ":" + caller.getLineNumber();
            }
        }
        return "";
    }
}
