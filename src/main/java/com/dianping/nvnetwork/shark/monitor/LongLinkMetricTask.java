/*
 * A Runnable that carries one named metric value; SharkNetworkMonitor posts it to MonitorExecutor,
 * and running it adds the value to LongLinkMonitor as a request sample.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;

public final class LongLinkMetricTask implements Runnable {
    public final double value;
    public final String metricName;

    public LongLinkMetricTask(final String metricName, double value) {
        this.metricName = metricName;
        this.value = value;
    }

    @Override
    public void run() {
        LongLinkMonitor.getInstance().addRequestSample(metricName, value);
    }
}
