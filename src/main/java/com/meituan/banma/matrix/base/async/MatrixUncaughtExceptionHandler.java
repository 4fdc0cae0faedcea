/*
 * Logs a Throwable with its thread name and full stack trace through LogUtils.e; uncaughtException
 * passes an empty worker name, and nothing is rethrown.
 */
package com.meituan.banma.matrix.base.async;

import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;

public class MatrixUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "MatrixUncaughtExceptionHandler";
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        exception(thread.getName(), "", throwable);
    }

    public void exception(String threadName, String workerName, Throwable throwable) {
        LogUtils.e(TAG, threadName + workerName + " occurred exception " + Log
                .getStackTraceString(throwable));
    }
}
