/*
 * When run, computes the milliseconds elapsed since the given start time using
 * System.currentTimeMillis, and stores that figure as a string boot time in
 * MTWebViewConfigManager.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;

/**
 * Report task elapsed time
 */

public final class ElapsedTimeReporter implements Runnable {
    public final long startTime;

    public ElapsedTimeReporter(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        long bootTime = System.currentTimeMillis() - startTime;
        MTWebViewConfigManager.setBootTime(String.valueOf(bootTime));
    }
}
