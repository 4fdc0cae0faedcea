/*
 * A Runnable that carries one named metric value; SharkNetworkMonitor posts it to MonitorExecutor,
 * and running it adds the value to ShortLinkMonitor's samples.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkMonitor;

public final class ShortLinkMetricTask implements Runnable {
    public final double value;
    public final String metricName;

    public ShortLinkMetricTask(final String metricName, final double value) {
        this.metricName = metricName;
        this.value = value;
    }

    @Override
    public void run() {
        ShortLinkMonitor.getInstance().addSample(metricName, value);
    }
}
