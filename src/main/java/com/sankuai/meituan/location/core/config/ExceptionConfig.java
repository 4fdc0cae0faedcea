package com.sankuai.meituan.location.core.config;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * How the location SDK treats the exceptions it catches: the classes named here are rethrown,
 * the rest are logged in short and in full and reported.
 */
public class ExceptionConfig {
    private static final ExceptionConfig INSTANCE = new ExceptionConfig();

    private final Set<String> throwClasses = new CopyOnWriteArraySet<>();

    private ExceptionConfig() {
    }

    public static ExceptionConfig getInstance() {
        return INSTANCE;
    }

    public boolean isThrow(String exceptionClass) {
        return throwClasses.contains(exceptionClass);
    }

    public boolean isSimpleLogan() {
        return true;
    }

    public boolean isReportLogan() {
        return true;
    }

    public boolean isReportBabel() {
        return true;
    }
}
