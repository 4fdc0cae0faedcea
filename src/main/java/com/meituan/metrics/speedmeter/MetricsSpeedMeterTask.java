package com.meituan.metrics.speedmeter;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times one page load: each recorded step keeps the milliseconds since the task was made.
 */
public class MetricsSpeedMeterTask {

    public final String pageName;
    public final long startTime = SystemClock.elapsedRealtime();
    public final Map<String, Long> steps = new LinkedHashMap<>();

    public MetricsSpeedMeterTask(String pageName) {
        this.pageName = pageName;
    }

    public synchronized void recordStep(String step) {
        steps.put(step, SystemClock.elapsedRealtime() - startTime);
    }
}
