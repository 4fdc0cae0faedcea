package com.android.meituan.multiprocess;

import com.sankuai.xm.monitor.ElephantReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long the IM session list took to load (SessionLoadTask), through the IM SDK's
 * reporter as the "session_load" data point.
 */
public final class PerformanceReporter {

    private PerformanceReporter() {
    }

    /** costMillis: the load time; sessionCount: the sessions loaded; channel: the service type queried. */
    public static void reportSessionLoad(long costMillis, int sessionCount, short channel) {
        Map<String, Object> data = new HashMap<>();
        data.put("cost", costMillis);
        data.put("count", sessionCount);
        data.put("channel", channel);
        ElephantReporter.reportData("session_load", data);
    }
}
