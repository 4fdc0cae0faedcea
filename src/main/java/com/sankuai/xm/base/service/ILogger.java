package com.sankuai.xm.base.service;

/**
 * The SDK's log sink; XmLog finds it through ServiceLocator2.
 */
public interface ILogger {
    void trace(String tag, String message, Object... args);

    void debug(String tag, String message, Object... args);

    void info(String tag, String message, Object... args);

    void warn(String tag, String message, Object... args);

    void error(String tag, String message, Object... args);

    void error(String tag, Throwable t, String message, Object... args);

    void exception(String tag, Throwable t);

    void exception(String tag, Throwable t, String message, Object... args);
}
