/*
 * Passes interval open and close events to NetReportCache when reporting is enabled. Each open
 * calls extend and each close calls reduce. Only a close whose status is "finish" also records the
 * tag, latency and start time.
 */
package com.meituan.metrics.traffic.report;

import com.sankuai.meituan.retrofit2.ext.ColorInterval;

public class ColorIntervalListenerImpl implements ColorInterval.ColorIntervalListener {
    @Override
    public void onClose(String tag, String status, long latency, long start) {
        if (!NetReportCache.allEnabled()) {
            return;
        }

        if ("finish".equals(status)) {
            NetReportCache.getInstance().color(tag, latency, start, null, null);
        }
        NetReportCache.getInstance().reduce();
    }

    @Override
    public void onOpen(String status) {
        if (!NetReportCache.allEnabled()) {
            return;
        }

        NetReportCache.getInstance().extend();
    }
}
