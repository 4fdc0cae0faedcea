/*
 * Records one page step and, depending on its level, reports it. Each begin, end or instant call
 * stamps a wall-clock time and an elapsed-realtime time, passes a section to the Weaver tracer and
 * logs it. When the level set through the fluent level() call is ONLINE_METRICS, it also emits a
 * PageStepEvent through Weaver. The level is read when the event is emitted, so it must be set
 * before the timing calls. All instances share one static TokenBucket, which throttles emitted
 * events when the remote rate-limit feature is on.
 */
package com.meituan.android.common.weaver.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLevel;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepType;

import java.util.Map;

class PageStepImpl implements PageStep {
    /**
     * Static, so the 50-token budget is shared by every step in the process rather than held per
     * step.
     */
    private static final TokenBucket tokenBucket = new TokenBucket();
    private Map<String, Object> args;
    private String name;
    private PageStepType type;
    /**
     * With this default level nothing is emitted online; only ONLINE_METRICS produces
     * PageStepEvents.
     */
    private PageStepLevel level = PageStepLevel.OFFLINE_TRACE;
    private long startTimeMillis;
    private long endTimeMillis;
    private long instantTimeMillis;
    private long startTimeNanos;
    private long endTimeNanos;
    private long instantTimeNanos;
    private final PageStepLayer layer;
    private String cat;
    private long pid;
    private long tid;

    public PageStepImpl(PageStepLayer layer) {
        this.layer = layer;
    }

    /**
     * Returns true when the event must be dropped, which happens only when the remote limit
     * feature is on and the shared bucket has no token; with the feature off no token is taken.
     */
    private boolean limitPageStep() {
        if (!RemoteConfig.sConfig.featureLimitPageStep() || tokenBucket.tryAcquire()) {
            return false;
        }
        Logger.getLogger().d("PageStepImpl: rate limit exceeded");
        return true;
    }

    private void onlineTraceBegin() {
    }

    private void onlineTraceEnd() {
    }

    private void onlineTraceInstant() {
    }

    /**
     * The timestamp and name checks run before the limiter, so a skipped step spends no token; a
     * begin gets a '+' suffix, an end (onlineMetricsEnd) gets '-', and an instant uses the bare
     * name.
     */
    private void onlineMetricsBegin() {
        if (startTimeMillis <= 0 || TextUtils.isEmpty(name)) {
            return;
        }
        if (limitPageStep()) {
            return;
        }
        PageStepEvent stepEvent = PageStepEvent.create(layer, name + "+", startTimeMillis);
        Weaver.getWeaver().weave(stepEvent);
    }

    private void onlineMetricsEnd() {
        if (endTimeMillis <= 0 || TextUtils.isEmpty(name)) {
            return;
        }
        if (limitPageStep()) {
            return;
        }
        PageStepEvent stepEvent = PageStepEvent.create(layer, name + "-", endTimeMillis);
        Weaver.getWeaver().weave(stepEvent);
    }

    private void onlineMetricsInstant() {
        if (instantTimeMillis <= 0 || TextUtils.isEmpty(name)) {
            return;
        }
        if (limitPageStep()) {
            return;
        }
        PageStepEvent stepEvent = PageStepEvent.create(layer, name, instantTimeMillis);
        Weaver.getWeaver().weave(stepEvent);
    }

    /**
     * Any level other than OFFLINE_TRACE runs the trace hook; only ONLINE_METRICS also emits the
     * metrics event.
     */
    private void onlineStepBegin() {
        if (level != PageStepLevel.OFFLINE_TRACE) {
            onlineTraceBegin();
        }
        if (level == PageStepLevel.ONLINE_METRICS) {
            onlineMetricsBegin();
        }
    }

    private void onlineStepEnd() {
        if (level != PageStepLevel.OFFLINE_TRACE) {
            onlineTraceEnd();
        }
        if (level == PageStepLevel.ONLINE_METRICS) {
            onlineMetricsEnd();
        }
    }

    private void onlineStepInstant() {
        if (level != PageStepLevel.OFFLINE_TRACE) {
            onlineTraceInstant();
        }
        if (level == PageStepLevel.ONLINE_METRICS) {
            onlineMetricsInstant();
        }
    }

    @Override
    public PageStep args(Map<String, Object> args) {
        this.args = args;
        return this;
    }

    @Override
    public PageStep level(PageStepLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public void asyncBegin(String name) {
        this.name = name;
        this.type = PageStepType.DURATION_BEGIN;
        this.startTimeMillis = System.currentTimeMillis();
        this.startTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().asyncBeginSection(name);
        Logger.getLogger().d("PageStepImpl.asyncBegin name:", name);
        onlineStepBegin();
    }

    @Override
    public void asyncEnd(String name) {
        this.name = name;
        this.type = PageStepType.DURATION_END;
        this.endTimeMillis = System.currentTimeMillis();
        this.endTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().asyncEndSection(name);
        Logger.getLogger().d("PageStepImpl.asyncEnd name:", name);
        onlineStepEnd();
    }

    @Override
    public void begin(String name) {
        this.name = name;
        this.type = PageStepType.DURATION_BEGIN;
        this.startTimeMillis = System.currentTimeMillis();
        this.startTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().beginSection(name);
        Logger.getLogger().d("PageStepImpl.begin name:", name);
        onlineStepBegin();
    }

    @Override
    public void duration(String name, long startTimeNanos) {
        duration(name, startTimeNanos, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Maps an elapsedRealtimeNanos reading to wall-clock millis by shifting it by the current
     * offset between the two clocks. Example: wall clock 1,000,000 ms, elapsed now 5,000,000,000
     * ns and input 3,000,000,000 ns give (1,000,000,000,000 - 5,000,000,000 + 3,000,000,000) /
     * 1,000,000 = 998,000 ms, which is two seconds ago. The offset is sampled on each call, so the
     * two conversions in duration can use slightly different offsets.
     */
    private long nanos2Millis(long nanos) {
        return (System.currentTimeMillis() * 1000000 - SystemClock.elapsedRealtimeNanos() + nanos) / 1000000;
    }

    /**
     * Takes elapsedRealtimeNanos bounds from the caller and only stores and logs them; unlike
     * begin and end it opens no tracer section and emits no online event.
     */
    @Override
    public void duration(String name, long startTimeNanos, long endTimeNanos) {
        this.name = name;
        this.type = PageStepType.COMPLETE;
        this.startTimeNanos = startTimeNanos;
        this.startTimeMillis = nanos2Millis(startTimeNanos);
        this.endTimeNanos = endTimeNanos;
        this.endTimeMillis = nanos2Millis(endTimeNanos);
        Logger.getLogger().d("PageStepImpl.duration name:", name,
                ", startTimeNanos:", startTimeNanos,
                ", endTimeNanos:", endTimeNanos);
    }

    @Override
    public void end(String name) {
        this.name = name;
        this.type = PageStepType.DURATION_END;
        this.endTimeMillis = System.currentTimeMillis();
        this.endTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().endSection();
        Logger.getLogger().d("PageStepImpl.end name:", name);
        onlineStepEnd();
    }

    @Override
    public void instant(String name) {
        this.name = name;
        this.type = PageStepType.INSTANT;
        this.instantTimeMillis = System.currentTimeMillis();
        this.instantTimeNanos = SystemClock.elapsedRealtimeNanos();
        Weaver.getTracer().traceInstant(name);
        Logger.getLogger().d("PageStepImpl.instant name:", name);
        onlineStepInstant();
    }

    /**
     * Tokens refill at RATE per second up to CAPACITY, and each tryAcquire takes one. The bucket
     * starts empty with lastRefreshTime 0, so the first call sees the whole epoch time as its
     * interval; the double-to-int cast saturates at Integer.MAX_VALUE, and min() then fills the
     * bucket to 50.
     */
    public static final class TokenBucket {
        private static final int CAPACITY = 50;             // maximum number of tokens
        private static final int RATE = 30;                 // number of tokens generated per second
        private static final long REFRESH_INTERVAL = 100;   // the refresh interval of tokens, at least 100 milliseconds

        private int tokens = 0;
        private long lastRefreshTime = 0;

        private TokenBucket() {

        }

        private void refreshTokens() {
            long now = System.currentTimeMillis();
            long interval = now - lastRefreshTime;
            // Below 100 ms nothing is added and lastRefreshTime is kept, so short gaps add up
            // until they reach the interval.
            if (interval >= REFRESH_INTERVAL) {
                // Truncates to whole tokens: 200 ms gives 6 and 130 ms gives 3. Because
                // lastRefreshTime is then reset, the leftover fraction is not carried over.
                int newTokens = (int)(interval / 1000.0 * RATE);
                tokens = Math.min(tokens + newTokens, CAPACITY);
                lastRefreshTime = now;
            }
        }

        /**
         * Synchronized so that refresh and decrement happen as one step across threads; the shared
         * static bucket relies on this.
         */
        public synchronized boolean tryAcquire() {
            refreshTokens();
            if (tokens > 0) {
                tokens--;
                return true;
            } else {
                return false;
            }
        }
    }
}
