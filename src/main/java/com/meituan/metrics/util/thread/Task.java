/*
 * Runs the subclass's schedule() from run() and reports any Throwable it throws to CrashReporter,
 * so nothing propagates out of run().
 */
package com.meituan.metrics.util.thread;

import com.meituan.crashreporter.CrashReporter;

public abstract class Task implements Runnable {

    public Task() {
    }

    @Override
    public final void run() {
        try {
            schedule();
        } catch (Throwable e) {
            CrashReporter.reportThrowableWithFlag(e, "safeRun", false);
        }
    }

    public abstract void schedule();
}
