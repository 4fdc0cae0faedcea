/*
 * A Runnable posted by SharkNetworkMonitor.onNetworkEvent that, on the monitor executor, passes
 * one short-link event code to the monitor's ShortLinkEvaluator.
 */
package com.dianping.nvnetwork.shark.monitor;

public final class ShortLinkStateTask implements Runnable {

    public final int state;
    public final SharkNetworkMonitor monitor;
    public ShortLinkStateTask(final SharkNetworkMonitor monitor, final int state, String request) {
        this.monitor = monitor;
        this.state = state;
    }

    @Override
    public void run() {
        this.monitor.shortLinkListener.record(this.state);
    }
}
