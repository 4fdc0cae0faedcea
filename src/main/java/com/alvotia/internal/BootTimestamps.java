/*
 * Holds process and clock readings captured at startup in atomic references, so readers on any
 * thread see the first values recorded.
 */
package com.alvotia.internal;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;

public final class BootTimestamps {
    public static final AtomicReference<Long> processStartTime = new AtomicReference<>(null);
    public static final AtomicReference<Long> uptimeAtInit = new AtomicReference<>(null);
    public static final AtomicReference<Long> wallTimeAtInit = new AtomicReference<>(null);
    public static final AtomicReference<Long> spareTime = new AtomicReference<>(null);

    // Each value is stored only if it has not been set before
    public static void recordStartupTimes() {
        // Milliseconds since the process started, with both operands taken from the uptime clock.
        Long sinceProcessStart = SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis();
        // Each loop exits once the compare-and-set succeeds or another thread has already stored a
        // value, so an earlier value is never replaced and repeat calls change nothing.
        while (!processStartTime.compareAndSet(null, sinceProcessStart) && processStartTime.get() == null) {}
        Long uptime = SystemClock.uptimeMillis();
        while (!uptimeAtInit.compareAndSet(null, uptime) && uptimeAtInit.get() == null) {}
        Long wallTime = System.currentTimeMillis();
        while (!wallTimeAtInit.compareAndSet(null, wallTime) && wallTimeAtInit.get() == null) {}
    }
}
