package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.monitor.ElephantReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM SDK's statistics (the monitor service's reportStatistic): each pair of values is reported under
 * "statistics"; no line says what the two values count.
 */
public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void report(long first, long second) {
        Map<String, Object> values = new HashMap<>();
        values.put("first", first);
        values.put("second", second);
        ElephantReporter.reportData("statistics", values);
    }
}
