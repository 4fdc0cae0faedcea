/*
 * A Runnable posted by SharkNetworkMonitor.onConnectionState that, on the monitor executor, passes
 * one long-link connection state to the monitor's LongLinkEvaluator.
 */
package com.dianping.nvnetwork.shark.monitor;

public final class LongLinkStateTask implements Runnable {
    public final int state;
    public final SharkNetworkMonitor monitor;

    public LongLinkStateTask(final SharkNetworkMonitor monitor, final int state) {
        this.monitor = monitor;
        this.state = state;
    }

    @Override
    public void run() {
        this.monitor.longLinkListener.record(this.state);
    }
}
