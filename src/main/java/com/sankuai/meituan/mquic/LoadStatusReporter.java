/*
 * Records the outcome of loading the mquic native library. A failure stores the negated fail state
 * in MQuicManager.soLoadStatus. A success marks the library loaded and stores dur. Both send an
 * "mquic_load" pv4 event timed from startTime.
 */
package com.sankuai.meituan.mquic;

import android.os.SystemClock;

import com.dianping.nvtunnelkit.ext.MonitorHolder;

final public class LoadStatusReporter {
    public final long startTime;

    public LoadStatusReporter(long startTime) {
        this.startTime = startTime;
    }

    public final void reportLoadFailure(int failState) {
        // The value is negated so failures are below zero. A failState of 3 is stored as -3.
        MQuicManager.soLoadStatus.set(-failState);
        long end = SystemClock.elapsedRealtime();
        MonitorHolder.getMonitor().pv4(0L, "mquic_load", 0, 5, -failState, 10, 10, (int) (end - startTime), "", "", 100);
    }

    public final void reportLoadSuccess(int dur) {
        MQuicManager.sQuicLoadedOk.set(true);
        MQuicManager.soLoadStatus.set(dur);
        long end = SystemClock.elapsedRealtime();
        MonitorHolder.getMonitor().pv4(0L, "mquic_load", 0, 5, dur, 10, 10, (int) (end - startTime), "", "", 100);
    }
}
