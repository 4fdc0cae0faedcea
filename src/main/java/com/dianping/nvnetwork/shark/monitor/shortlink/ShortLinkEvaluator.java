/*
 * Flags a short-lived connection as offline from recent error codes. record keeps the latest eight
 * timestamped codes and recounts the negative ones from the last minute. It sends an OFFLINE
 * snapshot to the listener only when all eight qualify. The counters are rebuilt on each call and
 * zeroed afterwards; reset empties the window.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetworkQuality;
import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtils2;

import java.util.LinkedList;

/**
 * 根据最近的错误码判断短连接质量
 */
public final class ShortLinkEvaluator {

    public final SampleWindow window = new SampleWindow();

    public final SharkNetworkMonitor listener;
    public final DispatchFunction fallback;

    public ShortLinkEvaluator(@NonNull SharkNetworkMonitor listener, @NonNull DispatchFunction fallback) {
        this.listener = listener;
        this.fallback = fallback;
    }

    public final void record(int exception) {
        long now = NetworkUtils2.elapsedMillis();
        Sample sample = new Sample();
        sample.code = exception;
        sample.timestamp = now;

        // Trims from the front so the window, including the new sample, never exceeds eight
        // entries.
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
            if (code < 0) {
                window.errorCount++;
                window.consecutiveErrors++;
            } else {
                window.consecutiveErrors = 0;
            }
        }

        NetworkQuality networkQuality = null;
        // Requires eight negative codes, all within one minute. Seven errors and one success, or
        // one error older than a minute, send nothing.
        if (window.errorCount == window.capacity) {
            networkQuality = NetworkQuality.OFFLINE;
        }

        if (networkQuality != null) {
            ShortLinkSnapshot record = new ShortLinkSnapshot(4, networkQuality);
            listener.updateSnapshot(record);
            networkQuality.toString();
        }

        // Clearing here stops one call's counts from adding onto the next.
        window.errorCount = 0;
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
        public int consecutiveErrors;

        @Override
        public final void clear() {
            super.clear();
            errorCount = 0;
            consecutiveErrors = 0;
        }
    }
}
