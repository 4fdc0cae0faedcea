/*
 * Runs the subclass's runTask and passes any Throwable it throws to CrashReporter under the tag
 * safeRun, so the error does not escape run.
 */
package com.meituan.crashreporter.thread;

import com.meituan.crashreporter.CrashReporter;

/**
 * 安全Runnable，捕获throwable进行上报
 */

public abstract class SafeRunnable implements Runnable {

    public abstract void runTask();

    @Override
    public final void run() {
        try {
            runTask();
        } catch (final Throwable e) {
            CrashReporter.reportThrowableWithFlag(e, "safeRun", false);
        }
    }

}
