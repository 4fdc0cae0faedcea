/*
 * Computes an offset from the wall clock plus a given uptime, measured against the device's
 * elapsed-realtime clock; the clock argument is not read.
 */
package com.alvotia.internal;

import android.os.SystemClock;

public final class ElapsedClock {

    public static final long computeClockOffset(
            TimeProvider clock,
            long uptime) {

        long wallClockMillis = System.currentTimeMillis();
        long estimatedStartTime = wallClockMillis + uptime;

        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Example: wall clock 10,000 ms, uptime 500 and elapsedRealtime 3,000 give 10,500 − 3,000
        // = 7,500.
        long adjustment = estimatedStartTime - elapsedRealtime;

        return adjustment;
    }
}
