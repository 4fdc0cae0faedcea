/*
 * Sends throwables to the crash reporter away from the caller's thread by queuing the work on one
 * shared SerialExecutor.
 */
package com.sankuai.waimai.foundation.utils.log;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.sankuai.waimai.foundation.utils.SerialExecutor;

public final class LogUtils2 {
    public static final SerialExecutor executor;
    public static final String[] logTags;

    static {
        executor = new SerialExecutor();
        logTags = new String[]{"L.wtf", "Critical error"};
    }

    public static void logCrash(Throwable throwable) {
        // The current activity name is read now, on the caller's thread, so the report names the
        // activity at the time of failure rather than when the task runs.
        final String s = MetricsActivityLifecycleManager.currentActivity;
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                Throwable error = throwable;
                CrashReporter.reportThrowableWithFlag(error, s, false);
                // Unlike logThrowable, this also writes the stack trace to the Logan log under
                // logTags.
                Logan.w(Log.getStackTraceString(error), 3, LogUtils2.logTags);
            }
        };
        LogUtils2.executor.execute(runnable);
    }

    public static void logThrowable(Throwable throwable) {
        String s = MetricsActivityLifecycleManager.currentActivity;
        LogTask logTask = new LogTask(s, throwable);
        LogUtils2.executor.execute(logTask);
    }
}
