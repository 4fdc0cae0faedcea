package com.meituan.banma.matrix.iotengine.monitor.perf.cpu;

import android.os.Process;
import android.os.SystemClock;

/**
 * From Android 8 on /proc/stat is closed to apps: the CPU time the process used since the previous call, against the
 * time all cores had, in percent. The first call only takes the starting point and answers 0.
 */
public class CpuUsageProviderV26Plus implements ICpuUsageProvider {
    private long lastCpuTime = -1;
    private long lastWallTime = -1;

    @Override
    public double getCpuUsagePercent() throws Throwable {
        long cpuTime = Process.getElapsedCpuTime();
        long wallTime = SystemClock.elapsedRealtime();
        double usage = 0;
        if (lastWallTime >= 0 && wallTime > lastWallTime) {
            int cores = Runtime.getRuntime().availableProcessors();
            usage = (cpuTime - lastCpuTime) * 100.0 / ((wallTime - lastWallTime) * (double) cores);
        }
        lastCpuTime = cpuTime;
        lastWallTime = wallTime;
        return usage;
    }
}
