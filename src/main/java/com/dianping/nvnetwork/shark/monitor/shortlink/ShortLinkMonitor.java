/*
 * Turns short-connection round-trip times into periodic quality snapshots. addSample validates the
 * time and stores it in the combined history. By host code it also goes into the request or
 * heartbeat history. Once the combined history is large enough and the throttle allows, each
 * history is averaged for the current sub-network type and the overall value is graded against the
 * TTFB thresholds. setListener must come first, and reset lets the next eligible sample report at
 * once.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.dianping.nvnetwork.shark.monitor.RttSample;
import com.dianping.nvnetwork.shark.monitor.SampleHistory;
import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;

public final class ShortLinkMonitor {
    public long lastReportTime;
    public long lastResetTime;
    public int sampleCount;

    public SharkNetworkMonitor listener;

    public final SampleHistory allSamples = new SampleHistory();
    public final SampleHistory requestSamples = new SampleHistory();
    public final SampleHistory heartbeatSamples = new SampleHistory();

    public static final class InstanceHolder {
        public static final ShortLinkMonitor INSTANCE = new ShortLinkMonitor();
    }

    public static ShortLinkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void setListener(@NonNull SharkNetworkMonitor listener) {
        this.listener = listener;
    }

    public final void addSample(String hostString, double rtt) {
        // Accepts only (0, 120000]; rejected values neither count toward sampleCount nor trigger a
        // report.
        if (rtt <= 0 || rtt > 120000) {
            return;
        }
        RttSample sample = new RttSample(hostString, rtt);
        allSamples.add(sample, 32);
        // 按样本类型另外记录
        if (sample.getHostCode() == 2)  {
            requestSamples.add(sample, 16);
        } else if (sample.getHostCode() == 3) {
            heartbeatSamples.add(sample, 16);
        }
        sampleCount ++;

        // No report until the combined history index reaches 8.
        if (allSamples.getIndex() < 8) {
            return;
        }
        long now = NetworkUtils2.elapsedMillis();
        // Reports after more than ten seconds, after a reset that followed the last report, or
        // when new samples exceed half the index, e.g. index 32 needs 17.
        boolean shouldReport = now - lastReportTime > 10 * 1000
                || lastResetTime - lastReportTime > 0
                || sampleCount > allSamples.getIndex() >> 1;
        if (shouldReport) {
            ShortLinkSnapshot snapshot = new ShortLinkSnapshot();
            long timestamp = snapshot.getTimestamp();
            int subNetworkType = snapshot.getSubNetworkType();

            NetworkQuality quality;
            if (NetworkUtils2.isNetworkAvailable()) {
                snapshot.overall = allSamples.weightedAverageByKey(subNetworkType, timestamp);
                // Typed averages are filled only once their history index reaches 8; otherwise
                // they stay 0.
                if (requestSamples.getIndex() >= 8) {
                    snapshot.request = requestSamples.weightedAverageByKey(subNetworkType, timestamp);
                }
                if (heartbeatSamples.getIndex() >= 8) {
                    snapshot.heartbeat = heartbeatSamples.weightedAverageByKey(subNetworkType, timestamp);
                }
                if (snapshot.getOverall() < 1) {
                    quality = NetworkQuality.UNKNOWN;
                } else if (snapshot.getOverall() < MonitorConfig.getInstance().getTtfbThresholdTimeSecond()) {
                    quality = NetworkQuality.GOOD;
                } else if (snapshot.getOverall() < MonitorConfig.getInstance().getTtfbThresholdTimeFirst()) {
                    quality = NetworkQuality.MODERATE;
                } else {
                    quality = NetworkQuality.BAD;
                }
            } else {
                quality = NetworkQuality.OFFLINE;
            }
            quality.toString();
            snapshot.quality = quality;

            listener.updateSnapshot(snapshot);

            // Restarts the time and count conditions for the next report.
            lastReportTime = timestamp;
            sampleCount = 0;
        }
    }

    public final void reset() {
        allSamples.clear2();
        requestSamples.clear2();
        heartbeatSamples.clear2();
        lastResetTime = NetworkUtils2.elapsedMillis();
        sampleCount = 0;
    }

}
