/*
 * Implements ILog by forwarding each call to MatrixLog: level, tag and message go to
 * MatrixLog.log, and throwables go to MatrixLog.et.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.matrix.base.log.ILog;
import com.meituan.banma.matrix.base.log.MatrixLog;

public class LocalLogger implements ILog {
    @Override
    public void logMessage(int level, String tag, String msg) {
        MatrixLog.log(level, tag, msg);
    }

    @Override
    public void logThrowable(String tag, Throwable throwable) {
        MatrixLog.et(tag, throwable);
    }
}
