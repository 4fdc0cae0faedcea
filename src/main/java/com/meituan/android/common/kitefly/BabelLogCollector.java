/*
 * Counts uploaded logs and, for a sampled share of main-process instances, sends a self-metrics
 * record through Babel.logRT. Each valid collectReportLog call adds its logSize to a deque of
 * 5-second buckets, trimmed to the latest twelve, with a running total. When sampling is on, the
 * call also feeds the request counters in MetricsCollector. Under the instance lock, once more
 * than 60 s pass after a cycle's first collection, reportSelfMetrics merges those counters, stored
 * counters and the max log size into one record whose value is the minute total, then resets the
 * counters. getTotalLogsInPreviousMinute reads the same total under the same lock.
 */
package com.meituan.android.common.kitefly;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.babel.Babel;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The window deque, total and lastCollectTime change only while the instance monitor is held,
 * which collectReportLog and getTotalLogsInPreviousMinute take.
 */
public class BabelLogCollector {

    static final int WINDOW_SECONDS = 60;  // 映射到60s统计窗口
    static final int STORAGE_INTERVAL = 5; // 设置每个窗口的时间间隔为5s
    /**
     * Oldest bucket at the head, newest at the tail; each bucket holds summed logSize, not a call
     * count.
     */
    final Deque<TimeWindow> timeWindows = new ConcurrentLinkedDeque<>();
    /**
     * Raised by each added logSize and lowered by each bucket cleanup removes, so under the lock
     * it matches the deque's sum.
     */
    long total = 0;
    private static volatile BabelLogCollector instance;
    private boolean isInited;
    /**
     * -1 means no cycle is running; otherwise it holds the time of the cycle's first collection.
     */
    private long lastCollectTime = -1;
    private final MetricsCollector metricsCollector = new MetricsCollector();
    /**
     * compareAndSet lets only the first caller evaluate sampling and the process check.
     */
    private final AtomicBoolean hasInitedMetricsReport = new AtomicBoolean(false);
    private boolean enableMetricsReport = false;
    static final String REPORT_SELF_METRICS_KEY = "babel_self_metrics";

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static BabelLogCollector getInstance() {
        if (instance == null) {
            synchronized (BabelLogCollector.class) {
                if (instance == null) {
                    instance = new BabelLogCollector();
                }
            }
        }
        return instance;
    }

    public static class TimeWindow {
        final long windowId;
        AtomicInteger count;

        public TimeWindow(long windowId, int initialCount) {
            this.windowId = windowId;
            this.count = new AtomicInteger(initialCount);
        }

        public void addCount(int delta) {
            this.count.getAndAdd(delta);
        }
    }

    private boolean initIfNeeded() {
        if (hasInitedMetricsReport.compareAndSet(false, true)) {
            // Drawn once, so an instance either reports self metrics for its whole life or never
            // does.
            enableMetricsReport = shouldReportByRandom(TypeConfig.getsInstance().getReportSelfMetricsSample());
            // Evaluated once, so if there was no context or this was not the main process at the
            // first call, every later call is ignored.
            isInited = isAvailableProcess();
        }
        return isInited;
    }

    private boolean invalidParams(CollectLog collectLog) {
        return collectLog == null || TextUtils.isEmpty(collectLog.reportChannel);
    }

    private boolean isAvailableProcess() {
        return KiteFly.getContext() != null && ProcessUtils.isMainProcess(KiteFly.getContext());
    }

    /**
     * Example: 123,456 ms gives 123 s, and 123 / 5 gives window 24; seconds 120 to 124 share that
     * window.
     */
    private long getCurrentWindowId() {
        // 获取当前窗口的 ID，时间单位为 5 秒（STORAGE_INTERVAL），向下取整
        return (TimeUtil.currentTimeMillisSNTP() / 1000) / STORAGE_INTERVAL;
    }

    private void cleanup(long currentWindowId) {
        // 清理掉当前 60 秒之前的窗口
        long earliestWindowToKeep = currentWindowId - (WINDOW_SECONDS / STORAGE_INTERVAL - 1);
        // With 60 / 5 - 1 = 11, current window 24 keeps windows 13 to 24, twelve buckets; ids grow
        // toward the tail, so stale ones are removed from the head.
        while (!timeWindows.isEmpty() && timeWindows.getFirst().windowId < earliestWindowToKeep) {
            TimeWindow oldest = timeWindows.removeFirst();
            total -= oldest.count.get();
        }
    }

    /**
     * Runs under the instance lock after lastCollectTime is set; nothing is sent until a
     * collection arrives more than 60,000 ms after the cycle began.
     */
    private void reportSelfMetrics() {
        long current = TimeUtil.currentTimeMillisSNTP();
        // Example: a cycle starting at 10,000 ms is not sent by a call at 70,000 ms (difference
        // 60,000), but a call at 70,001 ms sends it.
        if ((current - lastCollectTime) > 1000 * WINDOW_SECONDS) {
            Map<String, Object> ext = new HashMap<>();
            Map<String, Object> collectMetrics = metricsCollector.getMetrics();
            if (collectMetrics != null) {
                ext.putAll(collectMetrics);
            }

            HashMap<String, Integer> localMetrics = collectLocalMetrics();
            if (localMetrics != null) {
                ext.putAll(localMetrics);
            }

            // 单次日志上限
            ext.put("maxLogSize", TypeConfig.getsInstance().getMaxLogSize());

            // Re-enters the monitor already held, which Java allows; it returns 0 when the
            // self-metrics config switch is off.
            long totalLogCount = getTotalLogsInPreviousMinute();
            Log.Builder builder = new Log.Builder(null)
                    .tag(REPORT_SELF_METRICS_KEY)
                    .value(totalLogCount)
                    .optional(ext)
                    .generalChannelStatus(true);
            // Later puts win on a shared key: the stored counters override collector keys, and
            // maxLogSize is written last.
            Babel.logRT(builder.build());

            // The next collection starts a new cycle at its own time, so cycles follow traffic
            // rather than fixed intervals.
            lastCollectTime = -1;
            // Done under the same lock as collect, so no increment lands between the snapshot and
            // the reset.
            metricsCollector.reset();
        }
    }

    /**
     * Returns null only when there is no context; otherwise a map that stays empty unless the
     * stored sdkVersion matches.
     */
    private HashMap<String, Integer> collectLocalMetrics() {
        if (KiteFly.getContext() == null) {
            return null;
        }

        HashMap<String, Integer> collectMetrics = new HashMap<>();
        int cipStorageInt;
        CipStorage storageForPrepareInfo = CipStorage.getInstance(KiteFly.getContext(), 2, "babel-total-sla");
        String sdkVersion = storageForPrepareInfo.getString("sdkVersion", "");
        if ("4.17.16-i18n".equals(sdkVersion)) {
            String[] metricsKeys = {
                    "rtReportCount",
                    "nrtReportCount",
                    "vipReportCount",
                    "rtNetThreadSuccess",
                    "dbInsertErrorCount",
                    "rtLogTooLarge",
                    "nrtLogTooLarge",
                    "insertDBFailedCount"
            };

            for (String metricsKey : metricsKeys) {
                // A missing key reads as 0, so every listed key appears in the result.
                cipStorageInt = storageForPrepareInfo.getInteger(metricsKey, 0);
                collectMetrics.put(metricsKey, cipStorageInt);
            }
        }
        return collectMetrics;
    }

    /**
     * The chance is sampleThreshold / SAMPLE_MAX: nextInt yields 0 to SAMPLE_MAX - 1 uniformly,
     * and values below the threshold pass.
     */
    private boolean shouldReportByRandom(int sampleThreshold) {
        if (sampleThreshold >= LogSampler.SAMPLE_MAX) {
            // 达到 SAMPLE_MAX 表明全量上报
            return true;
        } else if (sampleThreshold <= 0) {
            // sampleRate <= 0 表明不进行上报
            return false;
        }
        Random random = new Random();
        int randomValue = random.nextInt(LogSampler.SAMPLE_MAX);
        return randomValue < sampleThreshold;
    }

    /**
     * Needs the instance lock, since checking the last bucket and adding a bucket are separate
     * deque steps.
     */
    private void updateLastMinuteMetricsData(int logSize) {
        long nowWindowId = getCurrentWindowId();
        // 如果窗口列表为空，或者最新窗口的 windowId 不等于当前窗口 windowId，则新建窗口
        if (timeWindows.isEmpty() || timeWindows.getLast().windowId != nowWindowId) {
            // Slots with no traffic get no bucket.
            timeWindows.add(new TimeWindow(nowWindowId, logSize));
        } else {
            // 如果最新窗口的 windowId 等于当前窗口 windowId，则在原窗口基础上添加 delta
            timeWindows.getLast().addCount(logSize);
        }
        // Drops buckets that went stale during idle time; the newest bucket is never removed, so
        // adding logSize to total afterwards stays consistent.
        cleanup(nowWindowId);
        total += logSize;
    }

    /**
     * reportChannel must be non-empty, or collectReportLog drops the whole call.
     */
    public static class CollectLog {
        public int httpCode;
        public long requestLength;
        public boolean isRtNet;
        public int logSize;
        public String reportChannel;

        public CollectLog(int httpCode, long requestLength, boolean isRt, int logSize, String reportChannel) {
            this.httpCode = httpCode;
            this.requestLength = requestLength;
            this.isRtNet = isRt;
            this.logSize = logSize;
            this.reportChannel = reportChannel;
        }
    }

    /**
     * 统计Babel网络状况
     * 注意：每分钟上报一次
     */
    public static class MetricsCollector {
        private final AtomicInteger rtRequestCount = new AtomicInteger(0);
        private final AtomicInteger nrtRequestCount = new AtomicInteger(0);
        private final AtomicLong rtRequestLength = new AtomicLong(0);
        private final AtomicLong nrtRequestLength = new AtomicLong(0);
        private final AtomicInteger rtRequestSuccessCount = new AtomicInteger(0);
        private final AtomicInteger nrtRequestSuccessCount = new AtomicInteger(0);

        /**
         * 用于分channel统计RT和NRT日志的个数
         */
        private final ConcurrentHashMap<String, Integer> rtCategoryMap = new ConcurrentHashMap<>();
        /**
         * Values are summed logSize per channel key; the _rt or _nrt suffix keeps keys from the
         * two maps apart when getMetrics merges them.
         */
        private final ConcurrentHashMap<String, Integer> nrtCategoryMap = new ConcurrentHashMap<>();

        /**
         * 获取某个RT或NRT日志的唯一key，用于map中
         */
        private String getRtNrtKey(String reportChannel, boolean isRt) {
            // Example: channel "foo" with isRt true gives "foo_rt".
            return new StringBuilder(reportChannel)
                    .append(isRt ? "_rt" : "_nrt")
                    .toString();
        }

        private void updateCategoryCount(boolean isRt, int logSize, String reportChannel) {
            if (TextUtils.isEmpty(reportChannel)) return;
            ConcurrentHashMap<String, Integer> categoryMap = isRt ? rtCategoryMap : nrtCategoryMap;
            String key = getRtNrtKey(reportChannel, isRt);
            // Compare-and-set loop: putIfAbsent or replace succeeds only if the value is unchanged
            // since the get; otherwise it reads again, so no addition is lost.
            while (true) {
                Integer count = categoryMap.get(key);
                if (count == null) {
                    if (categoryMap.putIfAbsent(key, logSize) == null) return;
                } else {
                    if (categoryMap.replace(key, count, count + logSize)) return;
                }
            }
        }

        /**
         * Request counts and lengths are updated even when reportChannel is empty; only the
         * per-channel sum skips it.
         */
        public void collect(boolean isRt, long requestLength, int logSize, String reportChannel, int httpCode) {
            if (isRt) {
                rtRequestCount.incrementAndGet();
                rtRequestLength.addAndGet(requestLength);
                if (isHttpOk(httpCode)) {
                    rtRequestSuccessCount.incrementAndGet();
                }
            } else {
                nrtRequestCount.incrementAndGet();
                nrtRequestLength.addAndGet(requestLength);
                if (isHttpOk(httpCode)) {
                    nrtRequestSuccessCount.incrementAndGet();
                }
            }
            updateCategoryCount(isRt, logSize, reportChannel);
        }

        public Map<String, Object> getMetrics() {
            HashMap<String, Object> metrics = new HashMap<>();
            metrics.put("report_rt_count", rtRequestCount.get());
            metrics.put("report_nrt_count", nrtRequestCount.get());
            metrics.put("report_rt_request_length", rtRequestLength.get());
            metrics.put("report_nrt_request_length", nrtRequestLength.get());
            metrics.put("report_rt_success_count", rtRequestSuccessCount.get());
            metrics.put("report_nrt_success_count", nrtRequestSuccessCount.get());
            metrics.putAll(rtCategoryMap);
            metrics.putAll(nrtCategoryMap);
            return metrics;
        }

        public void reset() {
            rtRequestCount.set(0);
            nrtRequestCount.set(0);
            rtRequestLength.set(0);
            nrtRequestLength.set(0);
            rtRequestSuccessCount.set(0);
            nrtRequestSuccessCount.set(0);
            rtCategoryMap.clear();
            nrtCategoryMap.clear();
        }

        /**
         * Example: 204 counts as success; 304 and 500 do not.
         */
        private boolean isHttpOk(int httpCode) {
            return httpCode >= 200 && httpCode < 300;
        }
    }

    /**
     * 收集日志上报数据
     */
    public void collectReportLog(CollectLog collectLog) {
        try {
            // Ineligible instances and invalid logs return before the lock is taken.
            if (!initIfNeeded() || invalidParams(collectLog)) {
                return;
            }

            // The lock guards total, lastCollectTime and the check-then-add on the window deque,
            // which the concurrent deque alone does not make atomic. It also keeps collection
            // apart from the snapshot and reset done while reporting.
            synchronized (BabelLogCollector.this) {
                if (enableMetricsReport) {
                    metricsCollector.collect(collectLog.isRtNet, collectLog.requestLength, collectLog.logSize, collectLog.reportChannel, collectLog.httpCode);
                }
                // Runs for every valid log regardless of sampling, so the minute total is kept on
                // unsampled instances too.
                updateLastMinuteMetricsData(collectLog.logSize);
                if (!enableMetricsReport) return;

                if (lastCollectTime == -1) {
                    lastCollectTime = TimeUtil.currentTimeMillisSNTP();
                }
                // Checked on every sampled collection; it sends only when the cycle is older than
                // 60 s.
                reportSelfMetrics();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * [子线程调用]
     * 获取最近一分钟的日志总数
     */
    @WorkerThread
    public long getTotalLogsInPreviousMinute() {
        try {
            if (!TypeConfig.getsInstance().getEnableReportSelfMetrics()) {
                return 0;
            }
            // Reads the flag initIfNeeded sets; it is false until a collection has run in the main
            // process.
            if (!isInited) {
                return 0;
            }
            synchronized (BabelLogCollector.this) {
                // Clean up before reading, so buckets that aged out with no new logs are dropped;
                // example: last log in window 10 read at window 30 returns 0.
                long nowWindowId = getCurrentWindowId();
                cleanup(nowWindowId);
                return total;
            }
        } catch (Throwable throwable) {
            return 0;
        }
    }

}
