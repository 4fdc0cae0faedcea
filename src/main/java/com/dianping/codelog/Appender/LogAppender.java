package com.dianping.codelog.Appender;

/**
 * One destination of code logs (logcat, file). CodeLog opens each once and hands it every message.
 */
public interface LogAppender {
    void open();

    void appendNormal(String level, String cls, String msg);

    void appendError(String level, String cls, String msg);
}
