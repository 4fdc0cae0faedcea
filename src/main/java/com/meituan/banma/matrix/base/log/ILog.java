/*
 * Callback that MatrixLog forwards leveled messages and throwables to once installed through init.
 */
package com.meituan.banma.matrix.base.log;

public interface ILog {

    void logMessage(int level, String tag, String message);

    void logThrowable(String tag, Throwable throwable);
}
