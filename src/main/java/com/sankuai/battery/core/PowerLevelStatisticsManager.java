/*
 * Samples this process's CPU and heap use on a schedule and collects network records and location
 * fix times. From these it periodically builds a weighted power-level score, mostly between 0 and
 * 100, and reports it when the score falls inside a configured range. start() must run first: it
 * stores the context, seeds the CPU baseline and launches self-rescheduling tasks on one shared
 * single-thread executor, so those tasks never run at once. Sampling tasks keep roughly the last
 * 60 seconds in bounded deques, newest first. Build methods copy these, score each category with
 * computeScore, which stores a per-category weight in scoreByCategory, and combine the scores with
 * weightedScore using those weights.
 */
package com.sankuai.battery.core;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.common.kitefly.BabelLogCollector;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.event.ThermalDetail;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.BatteryUtils;
import com.sankuai.battery.utils.CipStorageUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功耗水位管理类
 */
public final class PowerLevelStatisticsManager {

    private static final String TAG = "PowerLevelStatisticsManager";

    private static final String LOCATION_BUSINESS_ID = "YOUR_LOCATION_BUSINESS_ID";

    /**
     * Bytes per mebibyte; traffic byte sums are divided by it so the traffic score works in MB,
     * e.g. 3,145,728 bytes becomes 3.0.
     */
    private static final double POW2_20 = 1024.0 * 1024.0;
    /**
     * A single worker thread runs every task in this class, and each task re-arms itself with
     * schedule, so no two of these tasks ever overlap on the fields they share.
     */
    public static final ScheduledExecutorService executor = com.sankuai.android.jarvis.Jarvis.newSingleThreadScheduledExecutor("battery-power-level-schedule");
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile PowerLevelStatisticsManager instance;
    // 为了做到资源占用最小，保持在60s内最新的CPU、内存估算样本
    public static final int cpuSampleCapacity = 60 / BatteryMonitor.batteryConfig.powerLevelStatistics.cpuUsageInterval;

    /**
     * These capacities use integer division of 60 by the configured interval in seconds: 5 s gives
     * 12 and 7 s gives 8. An interval of 0 throws ArithmeticException during class initialisation,
     * and one above 60 gives capacity 0, which the LinkedBlockingDeque constructor rejects, so
     * every interval must lie between 1 and 60.
     */
    public static final int memorySampleCapacity = 60 / BatteryMonitor.batteryConfig.powerLevelStatistics.memoryUsageInterval;

    public static final int timeSliceCapacity = 60 / BatteryMonitor.batteryConfig.powerLevelStatistics.timeSlicesInterval;

    /**
     * Raw map from category name ("cpu", "memory", "request", "traffic", "location") to the Double
     * weight that computeScore last stored; weightedScore reads it, so its content reflects the
     * most recent build call.
     */
    public final HashMap scoreByCategory = new HashMap<>();
    /**
     * Future of the next scheduled report run; the report task replaces it on every run, so
     * cancelling it stops the upcoming run.
     */
    public ScheduledFuture<?> reportFuture;
    /**
     * Baseline for the next CPU sample: process CPU time and uptime taken at the end of the
     * previous sample, or in start() before the first one.
     */
    public long lastCpuTime;
    public long lastUptimeMillis;
    /**
     * Bounded deques keep the newest entry at the head; when one is full, the tail entry (the
     * oldest) is dropped before the new one is inserted.
     */
    public final LinkedBlockingDeque<ThermalDetail.Measure> memorySamples = new LinkedBlockingDeque<>(memorySampleCapacity);
    public final LinkedBlockingDeque<ThermalDetail.TimeSlice> timeSlices = new LinkedBlockingDeque<>(timeSliceCapacity);
    public final LinkedBlockingDeque<ThermalDetail.Measure> cpuSamples = new LinkedBlockingDeque<>(cpuSampleCapacity);
    /**
     * One record per request, used for the request count and the top hosts by request.
     */
    public final ConcurrentLinkedQueue<TrafficRecord> trafficRecords = new ConcurrentLinkedQueue<>();
    /**
     * Records whose tx/rx bytes, or total in buildDetailInRange, feed the traffic figures.
     */
    public final ConcurrentLinkedQueue<TrafficRecord> trafficRecordsAlt = new ConcurrentLinkedQueue<>();
    /**
     * Fix timestamps added by locationListener; their count drives the location score.
     */
    public final ConcurrentLinkedQueue<Long> locationTimestamps = new ConcurrentLinkedQueue<>();
    /**
     * Set only in start(); the report task and buildPowerLevelDetail read it, so they need start()
     * to have run.
     */
    public Context context;
    public boolean started = false;
    // 阈值
    public int minThreshold;
    /**
     * Inclusive range: a power level below minThreshold or above maxThreshold is not reported.
     * Both are read from config in start().
     */
    public int maxThreshold;

    /**
     * True until the first timeSliceTask run, which only opens a slice and closes none.
     */
    public boolean firstTimeSliceRound = true;

    /**
     * Slice currently open; its start is set when it opens, and its end, duration and pages are
     * filled when the next timeSliceTask run closes it.
     */
    public ThermalDetail.TimeSlice currentTimeSlice;

    // 上报任务，定时计算并上报功耗水位
    public final Runnable powerLevelReportTask = new Runnable() {
        // First runs 60 s after start(), then every powerLevelInterval seconds.
        @Override
        public final void run() {
            XLog.d(TAG, "calculatePowerScore 每隔", BatteryMonitor.batteryConfig.powerLevelStatistics.powerLevelInterval, "s计算一次功耗水位得分");
            // The next run is scheduled before any check, so the loop continues through the
            // background and out-of-range early returns; only the count cap ends it.
            ScheduledFuture<?> future = executor.schedule(this, BatteryMonitor.batteryConfig.powerLevelStatistics.powerLevelInterval, TimeUnit.SECONDS);
            //通过cip判断本次启动功耗水位上报次数，超过配置次数则不再上报
            reportFuture = future;
            // Counter persisted in storage; start() resets it to 0 in the main process, so the cap
            // applies per launch. With a cap of 3, every run after three counted reports cancels
            // the chain and returns.
            final long reportCount = CipStorageUtils.getLong(context, "power_level_report_count", 0L);
            final int localMaxReportCount = BatteryMonitor.batteryConfig.powerLevelStatistics.reportCount;
            if (reportCount >= localMaxReportCount) {
                XLog.i(TAG, "reportPowerLevel 本次启动功耗水位指标上报次数已超过:", localMaxReportCount, "次，不再上报");
                if (reportFuture != null) {
                    // Cancels the run just scheduled above, ending the chain; false means a run
                    // already executing is not interrupted.
                    reportFuture.cancel(false);
                }
                return;
            }
            // Skipped while every process is in the background; this does not use up a report.
            if (ProcessUtil.isAllProcessBg(context)) {
                XLog.d(TAG, "reportPowerLevel 当前所有进程都在后台，不上报功耗水位指标");
                return;
            }

            // Builds the score from the current last-minute window; this also overwrites the
            // weights in scoreByCategory.
            final ThermalDetail powerLevelDetail = buildPowerLevelDetail();
            // With minThreshold 60 and maxThreshold 100, a level of 59.99 is skipped and 60.0 goes
            // on. When every category weight is 0 the level is -1.0, which falls below any
            // non-negative minimum.
            if (powerLevelDetail.getPowerLevel() < minThreshold || powerLevelDetail.getPowerLevel() > maxThreshold) {
                XLog.d(TAG, "reportPowerLevel 当前功耗水位总分数:", powerLevelDetail.getPowerLevel(), "不在阈值范围内，不上报");
                return;
            }
            // 功耗水位上报次数 +1
            CipStorageUtils.putLong(context, "power_level_report_count", reportCount + 1);
            JSONObject detailObj = new JSONObject();
            try {
                detailObj.put("cpuUsageAverage", powerLevelDetail.getCpuUsageAverage());
                detailObj.put("cpuUsageMax", powerLevelDetail.getCpuUsageMax());
                detailObj.put("memoryUsageAverage", powerLevelDetail.getMemoryUsageAverage());
                detailObj.put("memoryUsageMax", powerLevelDetail.getMemoryUsageMax());
                // Heap ceiling in bytes, the same denominator the memory usage percentages are
                // based on.
                detailObj.put("sysMaxMemory", Runtime.getRuntime().maxMemory());
                detailObj.put("requestCount", powerLevelDetail.getRequestCount());
                detailObj.put("trafficReceive", powerLevelDetail.getTrafficReceive());
                detailObj.put("trafficSend", powerLevelDetail.getTrafficSend());
                detailObj.put("trafficTotal", powerLevelDetail.getTrafficTotal());
                detailObj.put("locationCount", powerLevelDetail.getLocationCount());
                detailObj.put("cpuScore", powerLevelDetail.getCpuScore());
                detailObj.put("memoryScore", powerLevelDetail.getMemoryScore());
                detailObj.put("requestCountScore", powerLevelDetail.getRequestCountScore());
                detailObj.put("trafficScore", powerLevelDetail.getTrafficScore());
                detailObj.put("locationScore", powerLevelDetail.getLocationScore());
                detailObj.put("babelCount", powerLevelDetail.getBabelCount());
                detailObj.put("powerLevel", powerLevelDetail.getPowerLevel());
                detailObj.put("minThreshold", minThreshold);
                detailObj.put("maxThreshold", maxThreshold);
                // Defaults to false; reportThermal switches it to true on the immediate path.
                detailObj.put("isThermal", false);
                detailObj.put("thermalStatus", BatteryUtils.getThermalStatus(context));
                detailObj.put("pageName", BatteryExceptionMonitorInstance.getInstance().getCurrentActivityName());
                detailObj.put("pageId", BatteryExceptionMonitorInstance.getInstance().getCurrentPageId());
                detailObj.put("fragmentName", BatteryExceptionMonitorInstance.getInstance().getFragmentName());
                detailObj.put("screenBrightness", BatteryUtils.getScreenBrightness(context));
                long timestamp = System.currentTimeMillis();
                detailObj.put("currentTime", TimeUtil.formatTimeStamp(timestamp));
                // When not charging now, the report still says charging if power was connected
                // within the last 60 s. Connected at t and reported at t+45 s gives true, at t+61
                // s false; a stored -1 means no connection was recorded and gives false.
                if (BatteryUtils.isCharging(context)) {
                    detailObj.put("isCharging", true);
                } else {
                    final long lastConnectedTime = CipStorageUtils.getLong(context, "power_connected_time", -1L);
                    boolean isChargingRecently = false;
                    if (lastConnectedTime != -1 && timestamp - lastConnectedTime <= 60 * 1000) {
                        isChargingRecently = true;
                    }
                    detailObj.put("isCharging", isChargingRecently);
                }
            } catch (JSONException e) {
                // A JSON failure is only logged; the fields put before it are still reported.
                XLog.e(TAG, "calculatePowerScore json error", e.getLocalizedMessage());
            }
            XLog.i(TAG, "reportPowerLevel 当前功耗水位得分:", powerLevelDetail.getPowerLevel(), "超过阈值:", minThreshold, "，需要上报，details:", detailObj);
            //判断fg_thermal CIP文件中是否保存了仍需要上报的数据
            if (CipStorageUtils.getBoolean(context, "is_fg_thermal")) {
                // 关于前台热点的上报，直接上报即可，不用做时间校验
                reportThermal(detailObj);
            } else {
                long now = System.currentTimeMillis();
                //延迟配置的间隔后上报，该任务本次进程生效
                long interval = BatteryMonitor.batteryConfig.powerLevelStatistics.interval;
                // The task receives a start time interval seconds in the past and runs interval
                // seconds from now: interval 30 at time T gives T-30000 ms and a run at about T+30
                // s.
                ThermalReportTask task = new ThermalReportTask(PowerLevelStatisticsManager.this, now - 1000L * interval, detailObj);
                executor.schedule(task, interval, TimeUnit.SECONDS);
            }
        }
    };

    /**
     * Marks the detail as thermal, adds the formatted stored time of the last foreground thermal
     * report (-1 when none is stored) and reports it with value 1.
     */
    public final void reportThermal(JSONObject detailObj) {
        try {
            detailObj.put("isThermal", true);
            detailObj.put("thermalTime", TimeUtil.formatTimeStamp(CipStorageUtils.getLong(context, "last_fg_thermal_reported_time", -1L)));
        } catch (JSONException e) {
            XLog.e(TAG, "setThermalStatusAndReport json put error:", e.getLocalizedMessage());
        }
        BatteryReportUtils.reportThermalExpected(1L, detailObj.toString());
    }

    // 在配置的 timeSlices 时间不更新TimeSlice对象，每隔timeSlices时间检查下TimeSlice中的字段值对其重新初始化
    // timeSlices的值是可远程配置的，所以这里基于此设置固定大小的timeSlices队列，并足够存全近60秒的数据
    public final Runnable timeSliceTask = new Runnable() {
        @Override
        public final void run() {
            // One wall-clock timestamp both closes the old slice and opens the new one, so
            // consecutive slices share a boundary with no gap.
            final long currentTimestamp = System.currentTimeMillis();
            if (firstTimeSliceRound) {
                currentTimeSlice = new ThermalDetail.TimeSlice();
                String formatTimestamp = TimeUtil.formatTimeStamp(currentTimestamp);
                currentTimeSlice.setStartTime(formatTimestamp);
                currentTimeSlice.setStartTimestamp(currentTimestamp);
                firstTimeSliceRound = false;

                XLog.d(TAG, "checkTimeSliceTask 首次轮询，创建时间片，开始时间:", currentTimeSlice.getStartTime());
            } else {
                if (currentTimeSlice != null) {
                    String endTime = TimeUtil.formatTimeStamp(currentTimestamp);
                    currentTimeSlice.setEndTime(endTime);
                    currentTimeSlice.setEndTimestamp(currentTimestamp);
                    // Duration in whole seconds by integer division: 10,900 ms gives 10.
                    currentTimeSlice.setDuration((currentTimestamp - currentTimeSlice.getStartTimestamp()) / 1000);
                    // Page collection relies on the start and end timestamps just set on the
                    // slice.
                    collectTimeSliceMetrics(currentTimeSlice);
                    // The newest slice goes to the head; when the deque is full, the oldest slice
                    // at the tail is dropped first.
                    if (!timeSlices.offerFirst(currentTimeSlice)) {
                        timeSlices.pollLast();
                        timeSlices.offerFirst(currentTimeSlice);
                    }
                    XLog.d(TAG, "checkTimeSliceTask 完成时间片统计，开始时间:", currentTimeSlice.getStartTime(), "，结束时间:", currentTimeSlice.getEndTime(), "，timeSliceList大小:", timeSlices.size());
                }

                currentTimeSlice = new ThermalDetail.TimeSlice();
                String formatTimestamp = TimeUtil.formatTimeStamp(currentTimestamp);
                currentTimeSlice.setStartTime(formatTimestamp);
                currentTimeSlice.setStartTimestamp(currentTimestamp);
            }

            // Re-arms after timeSlicesInterval seconds; start() launches the first run only when
            // time slices are enabled.
            executor.schedule(this, BatteryMonitor.batteryConfig.powerLevelStatistics.timeSlicesInterval, TimeUnit.SECONDS);
        }

        // Moves each finished page lying wholly inside the slice from the page list into the
        // slice, then splits the still-open current page at the slice end.
        private void collectTimeSliceMetrics(ThermalDetail.TimeSlice thermalTimeSlices) {
            final long startTimestamp = thermalTimeSlices.getStartTimestamp();
            final long endTimestamp = thermalTimeSlices.getEndTimestamp();

            ArrayList<ThermalDetail.TimeSlice.Page> pageList = BatteryExceptionMonitorInstance.getInstance().getPageList();
            ArrayList<ThermalDetail.TimeSlice.Page> pageCollected = new ArrayList<>();
            Iterator<ThermalDetail.TimeSlice.Page> it = pageList.iterator();
            while (it.hasNext()) {
                ThermalDetail.TimeSlice.Page page = it.next();
                // Null entries and pages with no end time stay in the list untouched.
                if (page == null) {
                    continue;
                }
                if (page.getEndTime() == null) {
                    continue;
                }
                long pageStartTimestamp = page.getStartTimestamp();
                long pageEndTimestamp = page.getEndTimestamp();
                // Only pages fully inside [start, end] are taken; a page crossing either boundary
                // stays in the list.
                if (pageStartTimestamp >= startTimestamp && pageEndTimestamp <= endTimestamp) {
                    pageCollected.add(page);
                    // Removing through the iterator keeps the iteration valid while shrinking the
                    // list, so a collected page is placed in one slice only.
                    it.remove();
                    XLog.d(TAG, "collectTimeSliceMetrics 收集并移除页面:", page.getPageName(), "，pageList大小:", pageList.size());
                }
            }
            // 处理当前页面
            ThermalDetail.TimeSlice.Page currentPage = BatteryExceptionMonitorInstance.getInstance().getCurrentPage();
            // The open page counts only if it began within this slice. A finished copy ending at
            // the slice end is added, and the live page's start moves to the slice end so the next
            // slice covers the rest: a page opened at 12 s in a 10–20 s slice yields a 12–20 s
            // copy, and the live page restarts at 20 s.
            if (currentPage != null && currentPage.getEndTime() == null && currentPage.getStartTimestamp() >= startTimestamp) {
                ThermalDetail.TimeSlice.Page copyPage = BatteryUtils.copyPage(currentPage);
                BatteryUtils.finishPage(copyPage, pageCollected, endTimestamp);
                currentPage.setStartTime(thermalTimeSlices.getEndTime());
                currentPage.setStartTimestamp(thermalTimeSlices.getEndTimestamp());
                XLog.d(TAG, "collectTimeSliceMetrics 手动采集并更新当前页面:", currentPage.getPageName(),
                        "，当前时段里的pageList大小:", pageCollected.size());
            }
            // Pages are set only when something was collected; an empty slice keeps whatever pages
            // a new TimeSlice starts with.
            if (!pageCollected.isEmpty()) {
                thermalTimeSlices.setPages(pageCollected);
            }
        }
    };

    //缓存最近1分钟CPU使用率样本
    public final Runnable cpuUsageTask = new Runnable() {
        @Override
        public final void run() {
            // Usage over the interval since the baseline, which holds the uptime and CPU time
            // taken after the previous sample.
            double cpuUsage = BatteryUtils.calculateCpuUsage(lastUptimeMillis, lastCpuTime);
            final ThermalDetail.Measure measure = new ThermalDetail.Measure();
            // Stamped with wall-clock milliseconds, so range filters on these samples must use the
            // same clock.
            measure.setElapsedTime(System.currentTimeMillis());
            measure.setScore(cpuUsage);
            if (!cpuSamples.offerFirst(measure)) {
                cpuSamples.pollLast();
                cpuSamples.offerFirst(measure);
            }
            XLog.d(TAG, "checkCPUTask 每隔", BatteryMonitor.batteryConfig.powerLevelStatistics.cpuUsageInterval, "s计算一次CPU利用率:", cpuUsage);
            // Baselines are reset after sampling so the next sample covers only the following
            // interval.
            lastUptimeMillis = SystemClock.uptimeMillis();
            lastCpuTime = android.os.Process.getElapsedCpuTime();
            // 订阅下一次任务
            executor.schedule(this, BatteryMonitor.batteryConfig.powerLevelStatistics.cpuUsageInterval, TimeUnit.SECONDS);
        }

    };

    //缓存最近1分钟内存使用率样本
    public final Runnable memoryUsageTask = new Runnable() {
        @Override
        public final void run() {
            long totalMemory = Runtime.getRuntime().totalMemory();
            long usedMem = totalMemory - Runtime.getRuntime().freeMemory();
            // Used heap (total minus free) as a percentage of the heap ceiling: 150 MB used of a
            // 512 MB maximum gives about 29.3.
            double memoryUsage = usedMem * 100.0 / Runtime.getRuntime().maxMemory();
            ThermalDetail.Measure memoryUsageSample = new ThermalDetail.Measure();
            memoryUsageSample.setElapsedTime(System.currentTimeMillis());
            memoryUsageSample.setScore(memoryUsage);
            if (!memorySamples.offerFirst(memoryUsageSample)) {
                memorySamples.pollLast();
                memorySamples.offerFirst(memoryUsageSample);
            }
            XLog.d(TAG, "checkMemoryTask 每隔", BatteryMonitor.batteryConfig.powerLevelStatistics.memoryUsageInterval, "s计算一次已使用内存大小:", usedMem / 1024 / 1024, "MB");
            executor.schedule(this, BatteryMonitor.batteryConfig.powerLevelStatistics.memoryUsageInterval, TimeUnit.SECONDS);
        }
    };

    //每隔30s清理一次流量记录和定位时间戳，避免内存堆积
    public final Runnable cleanTrafficTask = new Runnable() {
        @Override
        public void run() {
            //清理过期的流量记录和定位时间戳
            BatteryUtils.pruneOldTraffic(trafficRecords, trafficRecordsAlt, locationTimestamps);
            // Fixed 30 s period, independent of config; queue sizes are logged after pruning.
            executor.schedule(this, 30L, TimeUnit.SECONDS);
            XLog.d(TAG, "cleanTrafficTask 每隔30s清理一次流量记录，清理后网络请求数量:", trafficRecords.size(), "，拦截流量数量:", trafficRecordsAlt.size(), "，定位请求数量:", locationTimestamps.size());
        }
    };

    public final MTLocationListener locationListener = new MTLocationListener() {
        @Override
        public void onMTLocationChanged(MTLocation mtLocation) {
            // Stores the fix's own timestamp, not the time the callback arrived.
            locationTimestamps.add(mtLocation.getTimestamp());
            XLog.d(TAG, "onMTLocationChanged 发起定位请求的时间:", TimeUtil.formatTimeStamp(mtLocation.getTimestamp()));
        }
    };

    public static PowerLevelStatisticsManager getInstance() {
        // The lock is taken only while instance is still null, and the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (PowerLevelStatisticsManager.class) {
                if (instance == null) {
                    instance = new PowerLevelStatisticsManager();
                }
            }
        }
        return instance;
    }


    // 从指定队列中筛选出在指定时间范围内的数据
    public static <T extends ThermalDetail.Measure> ArrayList<T> filterSamplesInRange
    (final ArrayList<T> samples, final long elapsedAfter, final long elapsedBefore) {
        // Keeps samples whose time lies in the range, inclusive at both ends, in input order;
        // returns an empty list when none match.
        ArrayList<T> filteredSamples = new ArrayList<>();
        for (T sample : samples) {
            if (sample.getElapsedTime() >= elapsedAfter && sample.getElapsedTime() <= elapsedBefore) {
                filteredSamples.add(sample);
            }
        }
        return filteredSamples;
    }

    // 根据传入的数据计算最大值和平均值
    public static double[] maxAndAverage(final ArrayList<? extends ThermalDetail.Measure> samples) {
        // Max starts at 0, so an empty list gives {0.0, 0.0} and a list of only negative scores
        // reports max 0.
        double max = 0.0;
        double average = 0;
        double sum = 0;
        for (ThermalDetail.Measure sample : samples) {
            final double score = sample.getScore();
            sum += score;
            if (score > max) {
                max = score;
            }
        }
        if (!samples.isEmpty()) {
            average = sum / samples.size();
            // Both values are rounded to two decimals: scores 12.345 and 20.0 give sum 32.345,
            // average 16.1725 rounded to 16.17, and max 20.0.
            average = Math.round(average * 100.0) / 100.0;
        }
        return new double[]{Math.round(max * 100) / 100.0, average};
    }

    // 计算功耗水位得分
    public final ThermalDetail buildPowerLevelDetail() {

        // 采集CPU利用率数据，计算平均并提取最大值，统计CPU得分
        double[] cpuUsage = maxAndAverage(new ArrayList<>(cpuSamples));
        double cpuUsageMax = cpuUsage[0];
        double cpuUsageAvg = cpuUsage[1];
        double cpuScore = computeScore("cpu", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.cpuUsageAverage, cpuUsageAvg, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.cpuUsageAverage);

        // 采集内存使用数据，计算平均并提取最大值，统计内存得分
        double[] memoryUsage = maxAndAverage(new ArrayList<>(memorySamples));
        double memoryUsageMax = memoryUsage[0];
        double memoryUsageAvg = memoryUsage[1];
        double memoryScore = computeScore("memory", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.memoryUsageAverage, memoryUsageAvg, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.memoryUsageAverage);

        // 采集网络请求和流量数据，统计网络请求和流量得分
        //先清理过期的流量记录和定位时间戳
        final ConcurrentLinkedQueue<TrafficRecord> tempTrafficRecords = trafficRecords;
        final ConcurrentLinkedQueue<TrafficRecord> tempTrafficRecordsAlt = trafficRecordsAlt;
        final ConcurrentLinkedQueue<Long> tempLocationTimestamps = locationTimestamps;
        // Prunes the live queues with the same helper cleanTrafficTask uses, then snapshots them
        // into lists for counting and summing.
        BatteryUtils.pruneOldTraffic(tempTrafficRecords, tempTrafficRecordsAlt, tempLocationTimestamps);

        ArrayList<TrafficRecord> tempRequestTrafficRecords = new ArrayList<TrafficRecord>(tempTrafficRecords);
        ArrayList<TrafficRecord> tempFlowTrafficRecords = new ArrayList<TrafficRecord>(tempTrafficRecordsAlt);
        ArrayList<Long> tempLocationTimestampList = new ArrayList<Long>(tempLocationTimestamps);

        // Top hosts, up to topURICount, from request records and from traffic records
        // respectively; the boolean argument selects which kind.
        LinkedHashMap topRequestURIs = BatteryUtils.topHostTraffic(tempRequestTrafficRecords, BatteryMonitor.batteryConfig.powerLevelStatistics.topURICount, true);
        LinkedHashMap topTrafficURIs = BatteryUtils.topHostTraffic(tempFlowTrafficRecords, BatteryMonitor.batteryConfig.powerLevelStatistics.topURICount, false);

        int requestCount = tempRequestTrafficRecords.size();
        int locationCount = tempLocationTimestampList.size();
        double requestCountScore = computeScore("request", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.requestCount, requestCount, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.requestCount);
        long txBytes = 0;
        long rxBytes = 0;
        // Null records are skipped; tx and rx sums are kept apart for the send and receive fields.
        for (TrafficRecord record : tempFlowTrafficRecords) {
            if (null != record) {
                txBytes += record.txBytes;
                rxBytes += record.rxBytes;
            }

        }
        long trafficTotal = txBytes + rxBytes;
        double trafficTotalScore = computeScore("traffic", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.trafficTotal, trafficTotal * 1.0 / POW2_20, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.trafficTotal);
        double locationCountScore = computeScore("location", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.locationCount, locationCount, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.locationCount);

        // -1 marks the count as not collected: outside the main process or when enableBabelCount
        // is off.
        long babelCount = -1L;
        if (ProcessUtils.isMainProcess(context) && BatteryMonitor.batteryConfig.powerLevelStatistics.enableBabelCount) {
            babelCount = BabelLogCollector.getInstance().getTotalLogsInPreviousMinute();
        }

        // weightedScore must follow all five computeScore calls above, because it reads the
        // weights they just stored; the result is rounded to two decimals.
        double powerLevel = Math.round(weightedScore(cpuScore, memoryScore, requestCountScore, trafficTotalScore, locationCountScore) * 100) / 100.0;

        XLog.d(TAG, "getPowerLevelDetail 当前功耗水位总分数:", powerLevel, "，平均CPU使用率:", cpuUsageAvg, "，平均内存使用率:", memoryUsageAvg, "，网络请求次数:", requestCount, "，流量消耗大小:", trafficTotal, "，定位请求次数:", locationCount, "，babel上报数量:", babelCount, "，cpu得分:", cpuScore, "，内存得分:", memoryScore, "，网络请求得分:", requestCountScore, "，流量得分:", trafficTotalScore, "，定位得分:", locationCountScore);

        ThermalDetail powerLevelDetail = new ThermalDetail();
        powerLevelDetail.setCpuUsageAverage(cpuUsageAvg);
        powerLevelDetail.setCpuUsageMax(cpuUsageMax);
        powerLevelDetail.setMemoryUsageAverage(memoryUsageAvg);
        powerLevelDetail.setMemoryUsageMax(memoryUsageMax);
        powerLevelDetail.setRequestCount(requestCount);
        powerLevelDetail.setTrafficReceive(rxBytes);
        powerLevelDetail.setTrafficSend(txBytes);
        powerLevelDetail.setTrafficTotal(trafficTotal);
        powerLevelDetail.setCpuScore(cpuScore);
        powerLevelDetail.setMemoryScore(memoryScore);
        powerLevelDetail.setRequestCountScore(requestCountScore);
        powerLevelDetail.setTrafficScore(trafficTotalScore);
        powerLevelDetail.setLocationScore(locationCountScore);
        powerLevelDetail.setLocationCount(locationCount);
        powerLevelDetail.setBabelCount(babelCount);
        powerLevelDetail.setPowerLevel(powerLevel);

        powerLevelDetail.setTopRequestURIs(topRequestURIs);
        powerLevelDetail.setTopTrafficURIs(topTrafficURIs);
        // Copy of the slices, newest first.
        powerLevelDetail.setTimeSlices(new ArrayList<>(timeSlices));
        return powerLevelDetail;
    }

    /**
     * Builds a detail for a window in wall-clock milliseconds. Unlike buildPowerLevelDetail it
     * does no pruning, matches records by start time, sums each record's total instead of tx and
     * rx, and fills no babel count, top hosts or time slices.
     */
    public final ThermalDetail buildDetailInRange(final long elapsedAfter, final long elapsedBefore) {
        ArrayList<ThermalDetail.Measure> cpuSamplesInRange = filterSamplesInRange(new ArrayList<>(cpuSamples), elapsedAfter, elapsedBefore);
        ArrayList<ThermalDetail.Measure> memorySamplesInRange = filterSamplesInRange(new ArrayList<>(memorySamples), elapsedAfter, elapsedBefore);
        // Only samples still held in the bounded deques, about the last 60 s, can fall in range,
        // so older windows come out empty with zero scores.
        ArrayList<TrafficRecord> trafficRecordsInRange = new ArrayList<>(trafficRecords);
        ArrayList<TrafficRecord> trafficRecordsAltInRange = new ArrayList<>(trafficRecordsAlt);
        ArrayList<Long> locationTimestampsInRange = new ArrayList<>(locationTimestamps);
        double[] cpuUsage = maxAndAverage(cpuSamplesInRange);
        double[] memoryUsage = maxAndAverage(memorySamplesInRange);
        int requestCount = 0;
        long txBytes = 0;
        int locationCount = 0;

        for (TrafficRecord record : trafficRecordsInRange) {
            if (record.getStartTime() >= elapsedAfter && record.getStartTime() <= elapsedBefore) {
                ++requestCount;
            }
        }

        for (TrafficRecord record : trafficRecordsAltInRange) {
            if (record.getStartTime() >= elapsedAfter && record.getStartTime() <= elapsedBefore) {
                // Despite its name, txBytes accumulates each record's total bytes here and is
                // reported as trafficTotal.
                txBytes += record.total;
            }
        }

        for (long timestamp : locationTimestampsInRange) {
            if (timestamp >= elapsedAfter && timestamp <= elapsedBefore) {
                ++locationCount;
            }
        }

        // These calls also overwrite scoreByCategory, and weightedScore below depends on them
        // running first.
        double cpuScore = computeScore("cpu", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.cpuUsageAverage, cpuUsage[1], BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.cpuUsageAverage);
        double memoryScore = computeScore("memory", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.memoryUsageAverage, memoryUsage[1], BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.memoryUsageAverage);
        double requestCountScore = computeScore("request", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.requestCount, requestCount, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.requestCount);
        double trafficTotalScore = computeScore("traffic", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.trafficTotal, txBytes * 1.0 / POW2_20, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.trafficTotal);
        double locationCountScore = computeScore("location", BatteryMonitor.batteryConfig.powerLevelStatistics.weight.locationCount, locationCount, BatteryMonitor.batteryConfig.powerLevelStatistics.scoreParams.locationCount);
        double scoreTotal = Math.round(weightedScore(cpuScore, memoryScore, requestCountScore, trafficTotalScore, locationCountScore) * 100.0) / 100.0;
        ThermalDetail powerLevelDetail = new ThermalDetail();
        powerLevelDetail.setCpuUsageMax(cpuUsage[0]);
        powerLevelDetail.setCpuUsageAverage(cpuUsage[1]);
        powerLevelDetail.setMemoryUsageMax(memoryUsage[0]);
        powerLevelDetail.setMemoryUsageAverage(memoryUsage[1]);
        powerLevelDetail.setRequestCount(requestCount);
        powerLevelDetail.setTrafficTotal(txBytes);
        powerLevelDetail.setLocationCount(locationCount);
        powerLevelDetail.setPowerLevel(scoreTotal);
        return powerLevelDetail;
    }


    /**
     * 计算指标得分，并记录该指标的权重（得分为0时权重记为0）
     */
    public final double computeScore(final String category, double weight, final double value, final MetricsRemoteConfigV2.Params scoreParams) {
        // A negative minValue disables the category: it returns 0 without writing to
        // scoreByCategory.
        if (scoreParams.minValue < 0) {
            return 0.0;
        }
        double score = 0.0;
        // Piecewise curve: 0 below minValue, a power curve rising to scoreAtInflection at
        // inflectionPoint, a second curve up to 100 at fullScorePoint, then 100. With min 10,
        // inflection 50, full 80, scoreAtInflection 60 and both exponents 1: value 30 gives
        // 60×(20/40)=30, 65 gives 60+40×(15/30)=80, 90 gives 100, and 5 gives 0.
        if (value < scoreParams.minValue) {
            score = 0.0;
        } else if (value < scoreParams.inflectionPoint) {
            score = scoreParams.scoreAtInflection * Math.pow((value - scoreParams.minValue) / (scoreParams.inflectionPoint - scoreParams.minValue), scoreParams.exponentBefore);
        } else if (value < scoreParams.fullScorePoint) {
            score = scoreParams.scoreAtInflection + (100.0 - scoreParams.scoreAtInflection) * Math.pow((value - scoreParams.inflectionPoint) / (scoreParams.fullScorePoint - scoreParams.inflectionPoint), scoreParams.exponentAfter);
        } else {
            score = 100.0;
        }
        // A zero score stores weight 0, so the category drops out of weightedScore's normalisation
        // instead of pulling the total down.
        if (score == 0.0) {
            weight = 0.0;
        }
        scoreByCategory.put(category, weight);
        return score;
    }

    /**
     * 开始自动统计功耗水位数据
     */
    public final void start(final Context ctx) {
        // Context is stored before any task is scheduled, because the tasks read it.
        started = true;
        this.context = ctx;
        // Seeds the CPU baseline so the first cpuUsageTask sample covers the time since start.
        lastUptimeMillis = SystemClock.uptimeMillis();
        lastCpuTime = android.os.Process.getElapsedCpuTime();
        // Reporting runs only in the main process and when the configured rate exceeds
        // MetricsRemoteConfigV2.RATE; the sampling below runs in every process.
        if (ProcessUtils.isMainProcess(ctx) && BatteryMonitor.batteryConfig.powerLevelStatistics.rate > MetricsRemoteConfigV2.RATE) {
            CipStorageUtils.putLong(ctx, "power_level_report_count", 0L);
            // 延迟60s开始定时计算功耗水位，如果在阈值范围内则上报
            reportFuture = executor.schedule(powerLevelReportTask, 60L, TimeUnit.SECONDS);
        }

        if (BatteryMonitor.batteryConfig.powerLevelStatistics.timeSlicesEnable) {
            // execute runs the task promptly on the executor; each task then re-arms itself.
            executor.execute(timeSliceTask);
        }

        // 定时采样CPU利用率
        executor.execute(cpuUsageTask);
        // 定时采样内存占用百分比
        executor.execute(memoryUsageTask);

        // 注册拦截器，采集流量数据
        BatteryUtils.registerTrafficListeners(trafficRecords, trafficRecordsAlt);
        // 定时清理流量采集点
        executor.execute(cleanTrafficTask);

        // Thresholds are read after the tasks start; the first report run comes 60 s later, so
        // they are in place by then.
        minThreshold = BatteryMonitor.batteryConfig.powerLevelStatistics.minThreshold;
        maxThreshold = BatteryMonitor.batteryConfig.powerLevelStatistics.maxThreshold;
        // 注册定位回调
        MTLocationRequest request = new MTLocationRequest(LOCATION_BUSINESS_ID);
        request.setLocationMode(MTLocationRequest.LocationScene.OBSERVER);
        // Each location fix delivered to locationListener lands in locationTimestamps.
        MTLocationManager.instance().requestMTLocationUpdates(request, locationListener, null);
    }

    public final boolean isStarted() {
        return started;
    }

    /**
     * 根据各指标得分计算总功耗得分
     */
    public final double weightedScore(final double cpuScore, final double memoryScore,
                                      final double requestCountScore, final double trafficTotalScore, final double locationCountScore) {
        // Weights are normalised by their sum. With cpu 0.4, memory 0.2, request 0.2, traffic 0.1
        // and location 0 (score 0), the sum is 0.9, so a cpu score of 50 adds 50×0.4/0.9 ≈ 22.22.
        double scoreTotal = 0.0;
        double weightTotal = 0.0;

        for (Object hashMapEntry : scoreByCategory.entrySet()) {
            Map.Entry entry = (Map.Entry) hashMapEntry;
            Double weight = (Double) entry.getValue();
            weightTotal = weightTotal + weight;
        }
        // A sum of 0 or less, as when every category scored 0, yields -1.0 as a sentinel.
        if (weightTotal <= 0.0) {
            return -1.0;
        }

        for (Object entry : scoreByCategory.keySet()) {
            Double weight = (Double) scoreByCategory.get(entry);
            // Null weights are skipped, and category names outside the five cases add nothing.
            if (weight == null) {
                continue;
            }
            String category = (String) entry;
            switch (category) {
                case "cpu":
                    scoreTotal += (cpuScore * (weight / weightTotal));
                    break;
                case "memory":
                    scoreTotal += (memoryScore * (weight / weightTotal));
                    break;
                case "request":
                    scoreTotal += (requestCountScore * (weight / weightTotal));
                    break;
                case "traffic":
                    scoreTotal += (trafficTotalScore * (weight / weightTotal));
                    break;
                case "location":
                    scoreTotal += (locationCountScore * (weight / weightTotal));
                    break;
            }
        }
        return scoreTotal;
    }
}
