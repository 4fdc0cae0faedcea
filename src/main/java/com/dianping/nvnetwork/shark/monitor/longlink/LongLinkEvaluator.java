/*
 * Judges long-link health from recent error codes. record adds a timestamped code to a window of
 * at most eight samples and rescans the samples from the last minute. It pushes an OFFLINE or BAD
 * snapshot to the listener when the counts cross their limits. The window counters are scratch
 * values, rebuilt on each call and zeroed at its end, so only the sample list carries state
 * between calls.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;

import java.util.LinkedList;

/**
 * 根据最近的错误码判断长连接质量
 */
public final class LongLinkEvaluator {

    public final SampleWindow window = new SampleWindow();

    public final SharkNetworkMonitor listener;
    public final ResourceHolder fallback;

    public LongLinkEvaluator(@NonNull SharkNetworkMonitor listener, @NonNull ResourceHolder fallback) {
        this.listener = listener;
        this.fallback = fallback;
    }

    public final void record(int exception) {
        long now = NetworkUtils2.elapsedMillis();
        Sample sample = new Sample();
        sample.code = exception;
        sample.timestamp = now;

        // Drops the oldest samples so that, after the append below, the window holds at most eight
        // with the newest last.
        while (window.size() >= window.capacity) {
            window.pollFirst();
        }

        window.offerLast(sample);

        for (Sample s : window) {
            int code = s.code;
            long timestamp = s.timestamp;
            // 只统计一分钟内的样本
            if (NetworkUtils2.elapsedMillis() - timestamp > 60 * 1000) {
                continue;
            }
            if (code == -172 || code == -153
            || code == -151 || code == -104 || code == -103) {
                window.severeCount++;
            }
            // Any sample other than -102 zeroes this run, so it ends up counting only the trailing
            // -102 codes. Samples older than a minute are skipped and do not break the run.
            if (code == -102) {
                window.consecutiveTimeouts++;
            } else {
                window.consecutiveTimeouts = 0;
            }
            if (code < 0) {
                window.errorCount++;
                window.consecutiveErrors++;
            } else {
                window.consecutiveErrors = 0;
            }
        }

        NetworkQuality networkQuality = null;
        // OFFLINE needs either all eight slots holding negative codes from the last minute, or a
        // run of three timeouts at the tail, e.g. 0, -102, -102, -102. Otherwise three severe
        // codes anywhere in the minute give BAD. When neither holds, no snapshot is sent.
        if (window.errorCount == window.capacity || window.consecutiveTimeouts >= 3) {
            networkQuality = NetworkQuality.OFFLINE;
        } else if (window.severeCount >= 3){
            networkQuality = NetworkQuality.BAD;
        }

        if (networkQuality != null) {
            LongLinkSnapshot record = new LongLinkSnapshot(4, networkQuality);
            listener.updateSnapshot(record);
            networkQuality.toString();
        }

        // Zeroing here keeps the next call from adding onto this call's totals.
        window.errorCount = 0;
        window.severeCount = 0;
        window.consecutiveTimeouts = 0;
        window.consecutiveErrors = 0;
    }

    public final void reset() {
        window.clear();
    }

    public static final class Sample {
        public int code;
        public long timestamp;
    }

    public static final class SampleWindow extends LinkedList<Sample> {
        public final int capacity = 8;

        public int errorCount;
        public int severeCount;
        public int consecutiveTimeouts;
        public int consecutiveErrors;

        @Override
        public final void clear() {
            super.clear();
            errorCount = 0;
            severeCount = 0;
            consecutiveTimeouts = 0;
            consecutiveErrors = 0;
        }
    }
}
