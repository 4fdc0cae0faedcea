/*
 * A Runnable that, run on the monitor executor, gives one bandwidth value to LongLinkMonitor as a
 * ping sample.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;

public final class LongLinkBandwidthTask implements Runnable {
    public final double value;

    public LongLinkBandwidthTask(final double value) {
        this.value = value;
    }

    @Override
    public void run() {
        LongLinkMonitor.getInstance().addPingSample(value);
    }
}
