package com.meituan.metrics.speedmeter;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times one page load: each recorded step keeps the milliseconds since the task was made; report()
 * sends the steps once.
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

    private boolean reported;

    /** Sends the page's steps as one log (tag mobile.custom.speed, the page and step times in its map); later calls send nothing. */
    public synchronized void report() {
        if (reported) {
            return;
        }
        reported = true;
        Map<String, Object> optional = new HashMap<String, Object>(steps);
        optional.put("page", pageName);
        Log.Builder builder = new Log.Builder("");
        builder.tag("mobile.custom.speed");
        builder.optional(optional);
        builder.generalChannelStatus(true);
        Babel.log(builder.build());
    }
}
