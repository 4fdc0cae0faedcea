/*
 * Turns long-link round-trip times into periodic quality snapshots. Each add method filters
 * out-of-range values, stores the sample in the combined or typed histories, and calls report.
 * report throttles output, averages each history for the current sub-network type and timestamp,
 * and grades the overall average. setListener must run before report first gets past its gates.
 * reset clears every history and lets the next eligible report through at once.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.dianping.nvnetwork.shark.monitor.RttSample;
import com.dianping.nvnetwork.shark.monitor.SampleHistory;
import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;

public final class LongLinkMonitor {
    public long lastReportTime;
    public long lastResetTime;
    public int sampleCount;

    public SharkNetworkMonitor listener;

    public final SampleHistory pingSamples = new SampleHistory();
    public final SampleHistory allSamples = new SampleHistory();
    public final SampleHistory connectSamples = new SampleHistory();
    public final SampleHistory heartbeatSamples = new SampleHistory();
    public final SampleHistory timeoutSamples = new SampleHistory();

    public static final class InstanceHolder {
        public static final LongLinkMonitor INSTANCE = new LongLinkMonitor();
    }

    public static LongLinkMonitor getInstance() {
        return LongLinkMonitor.InstanceHolder.INSTANCE;
    }

    public final void setListener(@NonNull SharkNetworkMonitor listener) {
        this.listener = listener;
    }

    public final void addRequestSample(String hostString, double rtt) {
        // Accepts only times in (0, 180000]; a zero, a negative value or anything above three
        // minutes is dropped before report.
        if (rtt <= 0 || rtt > 180000) {
            return;
        }
        RttSample sample = new RttSample(hostString, rtt);
        allSamples.add(sample, 16);

        // 按样本类型另外记录
        if (sample.getHostCode() == 1) {
            connectSamples.add(sample, 16);
        } else if (sample.getHostCode() == 4)  {
            heartbeatSamples.add(sample, 16);
        }
        sampleCount ++;

        report();
    }

    /**
     * Ping and timeout samples do not raise sampleCount, so they trigger a report only through the
     * time or reset conditions.
     */
    public final void addPingSample(double pingTime) {
        if (pingTime <= 0 || pingTime > 180000) {
            return;
        }
        RttSample sample = new RttSample(pingTime);
        pingSamples.add(sample, 16);
        report();
    }

    public final void addTimeoutSample(double timeoutTime) {
        if (timeoutTime <= 0) {
            return;
        }
        RttSample sample = new RttSample(timeoutTime);
        timeoutSamples.add(sample, 16);
        report();
    }

    public final void report() {
        if (allSamples.getIndex() < 4) {
            return;
        }
        long now = NetworkUtils2.elapsedMillis();
        // Reports when more than ten seconds have passed since the last report, when a reset came
        // after it, or when new request samples exceed half the history index, e.g. index 16 with
        // 9 new samples.
        boolean shouldReport = now - lastReportTime > 10 * 1000 ||
                lastResetTime - lastReportTime > 0 ||
                sampleCount > allSamples.getIndex() >> 1;
        if (!shouldReport) {
            return;
        }

        LongLinkSnapshot snapshot = new LongLinkSnapshot();
        long timestamp = snapshot.getTimestamp();
        int subNetworkType = snapshot.getSubNetworkType();

        NetworkQuality quality;
        if (NetworkUtils2.isNetworkAvailable()) {
            snapshot.overall = allSamples.weightedAverageByKey(subNetworkType, timestamp);
            // Connect and heartbeat averages are filled only once their histories reach four
            // entries; below that they stay 0.
            if (connectSamples.getIndex() >= 4) {
                snapshot.connect = connectSamples.weightedAverageByKey(subNetworkType, timestamp);
            }
            if (heartbeatSamples.getIndex() >= 4) {
                snapshot.heartbeat = heartbeatSamples.weightedAverageByKey(subNetworkType, timestamp);
            }
            snapshot.ping = pingSamples.weightedAverageByKey(subNetworkType, timestamp);
            snapshot.timeout = timeoutSamples.weightedAverageByKey(subNetworkType, timestamp);
            // An average under 1 is graded UNKNOWN. Otherwise the average is compared against the
            // configured second threshold, then the first, and lower values rank better.
            if (snapshot.getOverall() < 1) {
                quality = NetworkQuality.UNKNOWN;
            } else if (snapshot.getOverall() < MonitorConfig.getInstance().getThresholdTimeSecond()) {
                quality = NetworkQuality.GOOD;
            } else if (snapshot.getOverall() < MonitorConfig.getInstance().getThresholdTimeFirst()) {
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

        // Restarts both the time and the count conditions.
        lastReportTime = timestamp;
        sampleCount = 0;
    }

    public final void reset() {
        allSamples.clear2();
        connectSamples.clear2();
        heartbeatSamples.clear2();
        pingSamples.clear2();
        timeoutSamples.clear2();
        lastResetTime = NetworkUtils2.elapsedMillis();
        sampleCount = 0;
    }

}
