/*
 * Carries averaged long-link timings plus the quality held by QualityRecord. The no-argument
 * constructor serves the monitor's periodic report. The two-argument one serves the evaluator,
 * whose snapshots leave every timing at 0.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.dianping.nvnetwork.shark.monitor.QualityRecord;

public final class LongLinkSnapshot extends QualityRecord {
    public double overall;

    public double connect;

    public double heartbeat;

    public double ping;

    public double timeout;

    public LongLinkSnapshot() {
        super();
    }

    public LongLinkSnapshot(int subNetworkType, NetworkQuality quality) {
        super(subNetworkType, quality);
    }

    public final double getOverall() {
        return overall;
    }

    public final double getTimeout() {
        return timeout;
    }

    public final double getPing() {
        return ping;
    }

}
