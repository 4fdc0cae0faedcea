/*
 * Runnable base whose run() calls the subclass's execute() and turns any Throwable it throws into
 * an error callback plus a log line, so no exception leaves run().
 */
package com.meituan.msi.saferun;

import android.text.TextUtils;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;

/**
 * 安全执行任务：执行中抛出的异常会回调给 apiContext 并记录日志
 */
public abstract class SafeRunTask implements Runnable {

    public final ApiContext apiContext;

    public SafeRunTask(ApiContext apiContext) {
        this.apiContext = apiContext;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            // A null or empty exception message is replaced with fixed text, so both the error
            // callback and the log get a non-empty message; with no context the failure is only
            // logged.
            String message = !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : "exception occur in execute run method";
            if (apiContext != null) {
                apiContext.onError(message, ApiError.create(57990));
            }
            MsiLog.log(message);
        }
    }

    public abstract void execute();
}
