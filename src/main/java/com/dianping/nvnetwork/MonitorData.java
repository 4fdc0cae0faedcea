package com.dianping.nvnetwork;

import java.util.Map;

/**
 * One monitor report: its tags (names to text) and its metrics (names to values).
 */
public class MonitorData {
    public final Map tags;
    public final Map metrics;

    public MonitorData(Map tags, Map metrics) {
        this.tags = tags;
        this.metrics = metrics;
    }
}
