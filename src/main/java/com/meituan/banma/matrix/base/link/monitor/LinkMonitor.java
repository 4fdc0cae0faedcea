package com.meituan.banma.matrix.base.link.monitor;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.config.MatrixConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts of the link: items collected per type (real-time or periodic) and items the server took per type, sent to
 * the monitor as sums once IOT_LINK_MONITOR_REPORT_INTERVAL items of a kind have gathered; single events go at once.
 * Nothing is counted while IOT_LINK_MONITOR_SWITCH is off.
 */
public class LinkMonitor {
    private static final LinkMonitor INSTANCE = new LinkMonitor();

    private final Map<String, Integer> pending = new HashMap<>();

    public static LinkMonitor getInstance() {
        return INSTANCE;
    }

    public void report(String key, Map tags, int count) {
        if (MatrixConfig.IOT_LINK_MONITOR_SWITCH != 1) {
            return;
        }
        MatrixMonitor.report2DaBai(key, tags, count);
    }

    public void collectMonitor(String linkType, int count, boolean isRealTime) {
        add(isRealTime ? "iotLinkCollectRealTime" : "iotLinkCollect", linkType, count);
    }

    public void reportSuccessMonitor(String linkType, int count) {
        add("iotLinkReportSuccess", linkType, count);
    }

    private void add(String key, String linkType, int count) {
        if (MatrixConfig.IOT_LINK_MONITOR_SWITCH != 1 || count <= 0) {
            return;
        }
        String slot = key + "|" + linkType;
        int sum;
        synchronized (pending) {
            Integer old = pending.get(slot);
            sum = (old == null ? 0 : old) + count;
            if (sum < MatrixConfig.IOT_LINK_MONITOR_REPORT_INTERVAL) {
                pending.put(slot, sum);
                return;
            }
            pending.remove(slot);
        }
        Map<String, Object> tags = new HashMap<>();
        tags.put("linkType", linkType);
        MatrixMonitor.report2DaBai(key, tags, sum);
    }
}
