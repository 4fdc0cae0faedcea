package com.sankuai.battery.feature;

import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;

/**
 * The CPU exception check that the battery monitor runs every three minutes: the process's CPU time since the last
 * check against the time passed; above half a core on average it reports a CPU exception with the main thread's
 * stack.
 */
public final class CpuFeature {
    static final double USAGE_LIMIT = 0.5;

    private long lastCpuTime = -1;
    private long lastElapsedTime;

    public synchronized void checkCpuUsage(boolean isBg) {
        long cpuTime = Process.getElapsedCpuTime();
        long elapsedTime = SystemClock.elapsedRealtime();
        if (lastCpuTime >= 0 && elapsedTime > lastElapsedTime) {
            double usage = (cpuTime - lastCpuTime) / (double) (elapsedTime - lastElapsedTime);
            if (usage > USAGE_LIMIT) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("cpuUsage", usage);
                params.put("isBg", isBg);
                params.put("processName", ProcessUtils.getCurrentProcessName());
                StringBuilder stack = new StringBuilder();
                for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                    stack.append(element).append('\n');
                }
                BatteryReportUtils.reportCpuException(stack.toString(), params);
            }
        }
        lastCpuTime = cpuTime;
        lastElapsedTime = elapsedTime;
    }
}
