/*
 * Holds the short-link overall, request and heartbeat averages with the quality from
 * QualityRecord. Snapshots built by the evaluator leave all three at 0.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.dianping.nvnetwork.shark.monitor.QualityRecord;

public final class ShortLinkSnapshot extends QualityRecord {
    public double overall;

    public double request;

    public double heartbeat;

    public ShortLinkSnapshot() {
        super();
    }

    public ShortLinkSnapshot(int subNetworkType, NetworkQuality quality) {
        super(subNetworkType, quality);
    }

    public final double getOverall() {
        return overall;
    }

}
