/*
 * Estimates download throughput from the app's own received-byte counter while enough requests are
 * in flight at once. Requests are tracked by name in a list of records. Once the list reaches
 * windowSize entries, updateWindow records the clock and the TrafficStats receive counter.
 * onRequestFinish later turns the byte delta over the elapsed time into a rate and hands it to
 * LongLinkMonitor as a sample. Every entry point prunes records older than 3000 ms first, and any
 * pruning closes the open window. The class has no locking of its own; SharkNetworkMonitor calls
 * it through MonitorExecutor tasks.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.net.TrafficStats;
import android.os.Process;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkMonitor;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class BandwidthEstimator {

    /**
     * Records compare by key only, so contains and remove find a name's entry whatever its
     * timestamp, and recordRequest keeps at most one record per name.
     */
    public final LinkedList<RequestRecord> records = new LinkedList<>();

    /**
     * Number of tracked records needed before a measurement window opens. It stays within 1..5:
     * construction and resetWindow clamp it, and updateWindow only raises it up to 5.
     */
    public int windowSize;
    /**
     * Clock value at which the current window opened; 0 means no window is open.
     */
    public long startTime;
    /**
     * Receive-byte counter at window open, taken as 0 when the counter reads negative or throws.
     */
    public long startRxBytes;
    /**
     * Set by reset(); recordRequest drops requests whose start value is earlier than this.
     */
    public long resetTime;
    /**
     * Throttles the full expiry scan in pruneRecords to at most once every 1500 ms.
     */
    public long lastPruneTime;

    public BandwidthEstimator() {
        // Clamps the configured size to 1..5, e.g. a configured 0 gives 1 and 8 gives 5.
        this.windowSize = Math.min(Math.max(MonitorConfig.getInstance().getMinCalTpWinReqSize(), 1), 5);
    }

    /**
     * Closes the window but keeps a grown windowSize while many requests remain, e.g. windowSize
     * 5, config 2 and 3 records leaves it at 5.
     */
    public void resetWindow() {
        this.startTime = 0;
        this.startRxBytes = 0;
        final int realWindowSize = Math.min(Math.max(MonitorConfig.getInstance().getMinCalTpWinReqSize(), 1), 5);
        if (records.size() < realWindowSize) {
            this.windowSize = realWindowSize;
        }
    }

    public void updateWindow() {
        if (startTime > 0) {
            // With a window open, the size follows the record count up to 5, e.g. 4 records and
            // windowSize 2 give 4.
            windowSize = Math.max(windowSize, records.size());
            windowSize = Math.min(windowSize, 5);
            return;
        }
        // 排队请求数
        if (records.size() < windowSize) {
            return;
        }

        startTime = NetworkUtils2.elapsedMillis();
        long rxBytes = 0;
        try {
            // getUidRxBytes can return a negative value when per-uid stats are unavailable, so
            // negatives are clamped to 0.
            long uidRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
            rxBytes = uidRxBytes > 0 ? uidRxBytes : 0;
        } catch (Throwable ignored) {
        }
        startRxBytes = rxBytes;
    }

    /**
     * 请求访问
     */
    public void recordAccess(@NonNull String name) {
        final RequestRecord request = new RequestRecord(name);
        this.pruneRecords(request);
        if (records.remove(request)) {
            records.add(request);
            request.timestamp = NetworkUtils2.elapsedMillis();
        }
    }

    /**
     * A sample is produced only when a window is open, enough records exist and at least the
     * configured minimum bytes arrived. After the sample the window restarts at once from the
     * current counter. The finished name is then removed, closing the window if too few remain.
     */
    public void onRequestFinish(@NonNull String name) {
        double bandwidth = 0;
        final RequestRecord request = new RequestRecord(name);
        this.pruneRecords(request);
        if (startTime > 0 && records.size() >= windowSize) {
            long elapsed = NetworkUtils2.elapsedMillis() - startTime;
            if (elapsed > 0) {
                long rxBytes = 0;
                try {
                    long uidRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
                    rxBytes = uidRxBytes > 0 ? uidRxBytes : 0;
                } catch (Throwable ignored) {
                }
                long rxDelta = rxBytes - startRxBytes;
                if (rxDelta >= MonitorConfig.getInstance().getMinCalTpWinRevSize()) {
                    // Bits per millisecond, i.e. kbit/s: 300000 bytes in 1200 ms gives 2400000 /
                    // 1200 = 2000.
                    double rate = rxDelta * 8L * 1.0 / elapsed;
                    if (rate >= 1.5) {
                        bandwidth = Math.ceil(rate);
                    } else {
                        // A rate below 1.5 drops all tracking instead of producing a sample.
                        records.clear();
                        resetWindow();
                    }
                }
            }
        }

        if (bandwidth > 0) {
            LongLinkMonitor.getInstance().addTimeoutSample(bandwidth);
            resetWindow();
            updateWindow();
        }

        if (records.remove(request)) {
            if (records.size() < windowSize) {
                resetWindow();
            }
        } else {
            updateWindow();
        }
    }

    /**
     * The startTime parameter shadows the field and is compared with resetTime, not with the
     * window start.
     */
    public void recordRequest(long startTime, @NonNull String name) {
        if (startTime < resetTime) {
            resetWindow();
            return;
        }

        final RequestRecord request = new RequestRecord(name);
        this.pruneRecords(request);
        if (!records.contains(request)) {
            records.add(request);
            request.timestamp = NetworkUtils2.elapsedMillis();
            // drop everything once too many requests are tracked
            if (records.size() > 128) {
                records.clear();
                resetWindow();
            }
        }
        updateWindow();
    }

    public void reset() {
        records.clear();
        this.resetWindow();
        this.resetTime = NetworkUtils2.elapsedMillis();
    }

    public void pruneRecords(@NonNull final RequestRecord request) {
        final long now = NetworkUtils2.elapsedMillis();
        boolean resetFlag = false;
        if (records.contains(request)) {
            if (now - request.timestamp > 3000) {
                resetFlag = true;
                records.remove(request);
            }
        }
        // Any record whose age exceeds 3000 ms is removed here and forces resetWindow.
        if (now - lastPruneTime > 1500 && !records.isEmpty()) {
            lastPruneTime = NetworkUtils2.elapsedMillis();
            List<RequestRecord> expired = new ArrayList<>(2);
            for (RequestRecord record : records) {
                if (record != null && now - record.timestamp > 3000) {
                    resetFlag = true;
                    expired.add(record);
                }
            }
            records.removeAll(expired);
        }
        if (resetFlag) {
            this.resetWindow();
        }
    }

    /**
     * Lookup key for the tracked list; equality and hashing use key only, so the mutable timestamp
     * never affects matching.
     */
    public static final class RequestRecord {
        public final String key;
        public long timestamp;

        public RequestRecord(@NonNull String key) {
            this.key = key;
            this.timestamp = NetworkUtils2.elapsedMillis();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (obj instanceof RequestRecord) {
                RequestRecord other = (RequestRecord) obj;
                return this.key.equals(other.key);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }

}
