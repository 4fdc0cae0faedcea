package com.meituan.metrics.speedmeter;

import android.app.Activity;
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

    /** A task for the page of the given activity, named after its class. */
    public static MetricsSpeedMeterTask createPageSpeedMeterTask(Activity activity) {
        return new MetricsSpeedMeterTask(activity.getClass().getName());
    }

    /** Returns this task, so that a last step can be chained with what follows. */
    public synchronized MetricsSpeedMeterTask recordStep(String step) {
        steps.put(step, SystemClock.elapsedRealtime() - startTime);
        return this;
    }
}
