/*
 * Watches system traffic samples in each process that runs it and keeps counters in a key-value
 * store. It reports traces when startup, ten-minute, background-mobile or previous-cold-start
 * traffic passes thresholds taken from remote config. init loads the thresholds, builds the shared
 * map of named traces, registers as traffic and foreground/background listener, and schedules a
 * repeating save of that map. Each sample reaches onSysTrafficChanged: handleTracePipeline turns
 * daily totals into per-poll increments for the startup and ten-minute checks, then background
 * mobile traffic is either accumulated or reset. Stored owner names, checked against running
 * processes, pick the one process that accumulates and reports, and every listener callback
 * returns early until init sets isInit.
 */
package com.meituan.metrics.traffic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Trace;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.traffic.listener.ISysTrafficListener;
import com.meituan.metrics.traffic.report.ReportTrafficTraceUtil;
import com.meituan.metrics.traffic.trace.BusinessDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.BusinessSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.DownloadReceiver;
import com.meituan.metrics.traffic.trace.MTLiveSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.PageStackTrace;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.SummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.SysSummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.TraceSQLHelper;
import com.meituan.metrics.traffic.trace.TraceSQLHelper.DatabaseType;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.traffic.trace.URIDetailTrafficTrace;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficTraceManager implements ISysTrafficListener, AppBus.OnBackgroundListener, AppBus.OnForegroundListener {
    public static final String KEY_IS_BG_TRACE_REPORTED = "is_bg_trace_reported";  // key是否本次切后台的流量异常上报过
    public static final String KEY_IS_LAST_ALL_BG = "is_last_all_bg";  // key上次是否所有进程都在后台
    public static final String KEY_FOREGROUND_TIME_LIST = "foreground_time_list";  // key切前台时间列表
    public static final String KEY_BACKGROUND_TIME_LIST = "background_time_list";  // key切后台时间列表
    /**
     * Used only to turn byte counts into whole MB for log text; integer division truncates, so
     * 1,572,864 bytes logs as 1.
     */
    private static final long BYTES_PER_MB = 1024 * 1024;
    private static final String KEY_LAST_COLD_START_TX = "last_cold_start_tx"; // key上一次冷启消耗的上行总流量
    private static final String KEY_LAST_COLD_START_RX = "last_cold_start_rx";  // key上一次冷启消耗的下行总流量
    private static final String KEY_LAST_COLD_START_DATE = "last_cold_start_date"; // key上一次冷启日期
    public static final String KEY_PROCESS_START_TIME = "process_start_time"; // key进程启动时间
    private static final String KEY_PROCESS_START_NAME = "process_start_name"; // key进程启动进程名
    private static final String KEY_PROCESS_START_TX = "process_start_tx"; // key进程启动消耗的上行总流量
    private static final String KEY_PROCESS_START_RX = "process_start_rx"; // key进程启动消耗的下行总流量
    private static final String KEY_SPECIFY_REPORT_PROCESS = "specify_report_process"; // key特定上报的进程
    private static final String KEY_BG_MOBILE_START_COUNTING_TIME = "bg_mobile_start_counting_time"; // key后台移动流量开始统计的时间
    public static final String KEY_IS_BG_MOBILE_START_COUNTING = "is_bg_mobile_start_counting"; // key是否后台移动流量开始统计
    private static final String KEY_LAST_BG_MOBILE_TX = "last_bg_mobile_tx"; // key上一次轮询的后台移动流量上行总流量
    private static final String KEY_LAST_BG_MOBILE_RX = "last_bg_mobile_rx"; // key上一次轮询的后台移动流量下行总流量
    private static final String KEY_TOTAL_BG_MOBILE_TX = "total_bg_mobile_tx"; // key累计后台移动流量上行流量
    private static final String KEY_TOTAL_BG_MOBILE_RX = "total_bg_mobile_rx"; // key累计后台移动流量下行流量
    private static final String KEY_MAIN_PROCESS_START_TIME = "main_process_start_time"; // key主进程最近一次启动时间
    private static final String KEY_MAIN_PROCESS_END_TIME = "main_process_end_time"; // key主进程最近一次结束时间
    /**
     * Counted in minutes but compared with elapsed seconds through a multiply by 60L, so the
     * default 10 means 600 s; public and writable through setStartTrafficReportTimeThreshold.
     */
    public int START_TRAFFIC_REPORT_TIME_THRESHOLD = 10; // 进程启动流量上报的时间阈值-默认10分钟
    /**
     * Same unit rule as the startup limit: 10 minutes becomes a 600 s polling window in
     * reportTenMinuteTrace.
     */
    public int TEN_MIN_TRAFFIC_REPORT_TIME_THRESHOLD = 10; // 10分钟流量上报的时间阈值-默认10分钟
    /**
     * init posts saveTraceTask once after SAVE_TRACE_DELAY and each run reposts it after this
     * interval, so saves fall at about 10 s, 40 s, 70 s and so on after init.
     */
    private static final long SAVE_TRACE_INTERVAL = 30 * 1000; // 保存trace的时间间隔
    private static final long SAVE_TRACE_DELAY = 10 * 1000; // 第一次开始保存trace的时间

    /**
     * Set in init to include the current process name, so log lines from several processes can be
     * told apart; it is null before init runs.
     */
    private static String TAG;

    /**
     * Maps the keys "business" and "channel" to sets of names; read once in init from remote
     * config, and setCustomTrafficConfig ignores any other key.
     */
    private static volatile Map<String, Set<String>> CUSTOM_TRAFFIC_CONFIG = null;

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final TrafficTraceManager sInstance = new TrafficTraceManager();

    /**
     * Gates all three listener callbacks; set only at the end of init's setup, before the
     * listeners are registered.
     */
    private static volatile boolean isInit = false;

    /**
     * Static map from trace key to trace, filled once by setTrafficTraceMap, flushed by saveTrace
     * and cleared per date by clearTraceStorage.
     */
    private static final ConcurrentHashMap<String, TrafficTrace> trafficTraceMap = new ConcurrentHashMap<>();
    /**
     * Store named "new_metrics_trace_config"; opened in init, or lazily by getLastColdStartDate if
     * that runs first.
     */
    private CipStorage center;
    private Context context;
    /**
     * Date of the previous main-process cold start; in the main process init passes the old value
     * to reportOver1GTrace, then replaces it with today.
     */
    private String lastColdStartDate;
    private boolean isBgMobileStartCounting = false; // 后台移动流量统计是否开始
    /**
     * Startup traffic limit in bytes; zero or less disables the startup check and drops its
     * database.
     */
    private static volatile long P0_ALARM_THRESHOLD = -1L; // 启动流量阈值
    /**
     * Ten-minute traffic limit in bytes; zero or less disables the check and drops its database.
     */
    private static volatile long P1_ALARM_THRESHOLD = -1L; // 10分钟流量阈值
    /**
     * Background mobile limit in bytes from remote config; zero or less disables background
     * counting.
     */
    private long BG_ALARM_THRESHOLD = -1L; // 后台移动流量阈值
    /**
     * Default is 10,485,760 bytes, overwritten from config in init; a single poll increment above
     * it forces an extra trace save, and zero or less turns that off.
     */
    private static volatile long SAVE_THRESHOLD = 10 * 1024 * 1024L; // 建议持久化的流量增量阈值
    /**
     * Held only in memory and only in the reporting process; cleared each time a ten-minute window
     * closes.
     */
    private long tenMinutePollingRx = 0L;  // 10分钟内下行流量累计
    private long tenMinutePollingTx = 0L;  // 10分钟内上行流量累计
    /**
     * Accumulated only in the main process and mirrored to the store; other processes reload both
     * values from the store on each poll.
     */
    private long currentColdStartRx = 0L;  // 本次冷启过程中的下行流量增量
    private long currentColdStartTx = 0L;  // 本次冷启过程中的上行流量增量
    /**
     * Previous sample; null until the first sample arrives, so that first sample yields zero
     * increments and only sets the baseline.
     */
    private BasicTrafficUnit mLastUnit;
    /**
     * Start of the current ten-minute window; set in init and moved to the closing time whenever a
     * window ends.
     */
    private long startPollingTime;
    /**
     * Reloaded from the store on every poll, so a value written by another process, or -1 after a
     * report, takes effect here.
     */
    private long processStartTime = -1L;  // 进程启动开始时间，-1表示不再统计启动流量
    /**
     * Restored from the store when zero, so a process that takes over the startup window continues
     * the stored sums.
     */
    private long processStartRx = 0L;  // 进程启动过程中下行流量增量
    private long processStartTx = 0L;  // 进程启动过程中上行流量增量
    private boolean isMainProcess = false; // 默认不是主进程

    /**
     * 管理所有TrafficTrace上报的Summary事件
     */
    private TrafficTraceManager() {
    }

    // 每30s保存一次trace
    private final Runnable saveTraceTask = new Runnable() {
        // Flushes the whole trace map, then reposts itself, which keeps the periodic save going on
        // the traffic handler.
        @Override
        public void run() {
            TrafficTraceUtil.saveTrace(trafficTraceMap);
            XLog.d(TAG, "saveTraceTask 保存一次trace");
            MetricsTrafficManager.TrafficHandler.postDelayed(this, SAVE_TRACE_INTERVAL);
        }
    };

    public static TrafficTraceManager getInstance() {
        return sInstance;
    }

    /**
     * Converts the stored foreground and background timestamp lists to and from JSON for the
     * store's object getters and setters.
     */
    public final StringConverter<List<Long>> timeListSerializer = new StringConverter<List<Long>>() {

        @Override
        public List<Long> deserializeFromString(String data) {
            // Starts as an empty list so a parse failure logs and returns an empty list instead of
            // throwing.
            List<Long> list = new ArrayList<>();
            try {
                list = new Gson().fromJson(data, new TypeToken<List<Long>>() {
                }.getType());
            } catch (Throwable e) {
                XLog.e(TAG, "timeListSerializer error:", e.getLocalizedMessage());
            }
            return list;
        }

        @Override
        public String serializeAsString(List<Long> userList) {
            return new Gson().toJson(userList);
        }
    };

    /**
     * Must run before any sample is handled; the store, thresholds and trace map it prepares are
     * used by every other method.
     */
    public void init(Context context) {
        this.context = context;
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        // The process name in the tag lets logs from several processes be separated.
        TAG = "TrafficTraceManager_" + currentProcessName;
        isMainProcess = ProcessUtils.isMainProcess(context);
        // Opened before getLastColdStartDate so that method reads this store instead of creating
        // its own.
        center = CipStorage.getInstance(context, 2, "new_metrics_trace_config");
        // Read before the main process overwrites it below, because reportOver1GTrace needs the
        // range from the previous cold start to today.
        lastColdStartDate = getLastColdStartDate();
        // All thresholds are read once here; later config changes take effect only when init runs
        // again.
        P0_ALARM_THRESHOLD = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getTrafficConfig().p0Threshold;
        P1_ALARM_THRESHOLD = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getTrafficConfig().p1Threshold;
        BG_ALARM_THRESHOLD = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getTrafficConfig().bgThreshold;
        SAVE_THRESHOLD = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getTrafficConfig().saveThreshold;
        CUSTOM_TRAFFIC_CONFIG = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getTrafficConfig().customTrafficConfig;
        // The map must be filled before activateTrace and the first scheduled save use it.
        setTrafficTraceMap();
        XLog.i(TAG, "init 开始抓trace，P0_ALARM_THRESHOLD:", P0_ALARM_THRESHOLD, "，P1_ALARM_THRESHOLD:", P1_ALARM_THRESHOLD, "，BG_ALARM_THRESHOLD:", BG_ALARM_THRESHOLD, "，OVER_1G_INCREASE_THRESHOLD:", SAVE_THRESHOLD, "，CUSTOM_TRAFFIC_CONFIG:", CUSTOM_TRAFFIC_CONFIG);
        // Order matters here: reportOver1GTrace reads the previous run's totals and start/end
        // times before the lines below reset them for this run.
        if (isMainProcess) {
            // 主进程动态注册广播接收器
            DownloadReceiver.register();
            String today = TimeUtil.currentSysDate();
            reportOver1GTrace(today);
            lastColdStartDate = today;
            center.setString(KEY_LAST_COLD_START_DATE, lastColdStartDate);
            // 重置总的下行流量和上行流量
            center.setLong(System.currentTimeMillis(), KEY_MAIN_PROCESS_START_TIME);
            center.setLong(0, KEY_LAST_COLD_START_RX);
            center.setLong(0, KEY_LAST_COLD_START_TX);
            // 检查并清理损坏的数据库
            TraceSQLHelper.getInstance().cleanCorruptedDatabase(context);
        }

        // Set before registering listeners so the first callbacks are not dropped by the isInit
        // check.
        isInit = true;
        // 注册系统流量监听器
        com.meituan.metrics.traffic.listener.TrafficListenerProxy.getInstance().register(this);
        TrafficTraceUtil.markTraceType("Collect", TimeUtil.currentSysDate());
        TrafficTraceUtil.activateTrace(trafficTraceMap, true);
        // 第一次开始抓trace快一点
        MetricsTrafficManager.TrafficHandler.postDelayed(saveTraceTask, SAVE_TRACE_DELAY);
        AppBus.getInstance().register((AppBus.OnForegroundListener) this);
        AppBus.getInstance().register((AppBus.OnBackgroundListener) this);
        startPollingTime = System.currentTimeMillis();
        // Only the reporting process clears today's ten-minute table, matching the fresh window
        // started by startPollingTime above.
        if (shouldCurrentProcessReport("init")) {
            TraceSQLHelper.getInstance().deleteAll(DatabaseType.TEN_MIN, TimeUtil.currentSysDate(), "init");
        }
        // A process started in the background does not open a startup window; processStartTime
        // stays -1 in memory here.
        if (!ProcessUtil.isProcessOnForeground(context, currentProcessName)) {
            XLog.i(TAG, "init 当前进程启动时不在前台，不用设置启动时间，直接返回");
            return;
        }
        // The stored name is the process that owns the current startup window; an empty value
        // means none recorded yet.
        String startProcessName = center.getString(KEY_PROCESS_START_NAME, "");
        // A dead owner, or an owner with this same name (a restart), gets a new window starting
        // now; a different live owner keeps its window untouched.
        if (!ProcessUtil.isProcessRunning(context, startProcessName)) {
            // 启动的进程没有存活，重置startTraffic相关数据
            resetProcessData(currentProcessName);
            XLog.i(TAG, "init 启动时上次启动进程", startProcessName, "未存活，重置进程启动流量，记录本次启动时间:", TimeUtil.formatTimeStamp(processStartTime));
        } else if (startProcessName.equals(currentProcessName)) {
            // 重启了，重置startTraffic相关数据
            resetProcessData(currentProcessName);
            XLog.i(TAG, "init 启动时上次启动进程与当前进程相同，重置进程启动流量，记录本次启动时间:", TimeUtil.formatTimeStamp(processStartTime));
        } else {
            XLog.i(TAG, "init 启动时上次启动进程", startProcessName, "存活，且与当前进程不同，不重置进程启动流量");
        }
    }

    /**
     * 删除指定日期及之前的所有时间记录
     */
    private void removeTimeByDate(List<Long> timeList, String date) {
        // Mutates the given list in place; callers must write it back to the store for the change
        // to persist.
        if (timeList == null || timeList.isEmpty()) {
            return;
        }
        Iterator<Long> iterator = timeList.iterator();
        while (iterator.hasNext()) {
            Long id = iterator.next();
            // Drops entries at or before the end of the given date; with end-of-day E, stamps E-1
            // and E go and E+1 stays.
            if (id != null && (id <= TimeUtil.getEndOfDayTimestamp(date))) {
                iterator.remove();
            }
        }
    }

    /**
     * 冷启时检查Process表超过1G的日期
     */
    private void reportOver1GTrace(String today) {
        // Dates run from the previous cold-start date to today; an empty list is handled after the
        // report step.
        List<String> dates = TimeUtil.getDatesBetween(lastColdStartDate, today);
        // Read fresh from config on each call, unlike the thresholds cached in init; it is in
        // bytes.
        long alarmThreshold = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getTrafficConfig().totalThreshold;
        // 配置小于0，直接关闭，清理所有日期的流量数据库
        if (alarmThreshold < 0) {
            XLog.i(TAG, "reportOver1GTrace alarmThreshold配置小于0关闭该功能");
            // 清理所有日期的数据库流量
            TraceSQLHelper.getInstance().cleanDataBase(context, DatabaseType.PROCESS.getDbName(), "reportOver1GTrace");
            // 清理[lastColdStartDate, today]内对应日期的cipStorage流量存储
            for (String date : dates) {
                if (date.equals(today)) {
                    continue;
                }
                if (TrafficTraceUtil.checkTraceType("Collect", date) && TrafficTraceUtil.checkTraceType("mobile.traffic.daily.total", date)) {
                    XLog.i(TAG, "reportOver1GTrace 功能关闭，", date, "mobile.traffic.daily.total", "已上报，兜底清除该日期的所有流量cip存储");
                    clearTraceStorage(date);
                }
            }
            return;
        }
        // These are the previous run's main-process totals; for example rx 900 MB plus tx 200 MB
        // gives 1100 MB, which passes a 1024 MB threshold.
        long lastColdStartRx = center.getLong(KEY_LAST_COLD_START_RX, 0);
        long lastColdStartTx = center.getLong(KEY_LAST_COLD_START_TX, 0);
        long total = lastColdStartRx + lastColdStartTx;
        if (total > alarmThreshold) {
            long startTime = center.getLong(KEY_MAIN_PROCESS_START_TIME, 0);
            long endTime = center.getLong(KEY_MAIN_PROCESS_END_TIME, 0);
            // Reports only when both times exist and start precedes end; a run that never polled
            // leaves an older end time, so it is skipped.
            if (startTime > 0 && endTime > 0 && startTime < endTime) {
                XLog.i(TAG, "reportOver1GTrace total指标上报，上次冷启消耗流量:", total / BYTES_PER_MB, "MB，超过阈值", alarmThreshold / BYTES_PER_MB, "MB");
                ReportTrafficTraceUtil.reportTrace(DatabaseType.PROCESS, "Total", startTime, endTime, lastColdStartRx, lastColdStartTx);
            } else {
                XLog.i(TAG, "reportOver1GTrace 进程启动或结束时间异常，不上报total指标，启动时间:", startTime, "，结束时间:", endTime);
            }
        } else {
            XLog.i(TAG, "reportOver1GTrace total指标不上报，上次冷启消耗流量:", total / BYTES_PER_MB, "MB，未超过阈值", alarmThreshold / BYTES_PER_MB, "MB");
        }
        // Today's process table is cleared whatever the report outcome.
        TraceSQLHelper.getInstance().deleteAll(DatabaseType.PROCESS, today, "reportOver1GTrace");
        if (dates.isEmpty()) {
            XLog.i(TAG, "reportOver1GTrace 获取日期列表为空，无需清理流量cip存储，上次冷启日期:", lastColdStartDate);
            return;
        }

        // Dates never marked "Collect" hold no trace data; collected dates other than today are
        // cleared only once their daily total was reported, so that report can still read them.
        for (String date : dates) {
            if (TrafficTraceUtil.checkTraceType("Collect", date)) {
                if (date.equals(today)) {
                    XLog.i(TAG, "reportOver1GTrace 不清空本次启动日期", date, "的流量cip存储");
                } else {
                    // 判断cip存储中mobile.traffic.daily.total是否上报过
                    if (TrafficTraceUtil.checkTraceType("mobile.traffic.daily.total", date)) {
                        XLog.i(TAG, "reportOver1GTrace", date, "mobile.traffic.daily.total", "已上报，清空该日期的所有流量cip存储");
                        clearTraceStorage(date);
                    }else {
                        XLog.i(TAG, "reportOver1GTrace", date, "mobile.traffic.daily.total", "未上报，不清空该日期流量cip存储");
                    }
                }
            } else {
                XLog.i(TAG, "reportOver1GTrace 该日期", date, "未开启过抓trace，无需处理流量cip存储");
            }
        }
    }

    /**
     * 启动进程流量上报
     */
    private void reportProcessStartTrace(long mobileTx, long mobileRx) {
        // 当配置小于等于0时不进行上报
        if (P0_ALARM_THRESHOLD <= 0) {
            XLog.d(TAG, "reportProcessStartTrace 启动流量阈值（P0）", P0_ALARM_THRESHOLD, "小于等于0，不上报直接返回");
            TraceSQLHelper.getInstance().cleanDataBase(context, DatabaseType.START.getDbName(), "reportProcessStartTrace");
            return;
        }
        // Reread on each poll; -1 means the window already ended by report or timeout.
        processStartTime = center.getLong(KEY_PROCESS_START_TIME, -1);
        if (processStartTime < 0) {
            XLog.d(TAG, "reportProcessStartTrace 进程启动时间小于0，说明已上报过或者超过", START_TRAFFIC_REPORT_TIME_THRESHOLD, "分钟未达阈值，不上报直接返回");
            return;
        }
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        String startProcessName = center.getString(KEY_PROCESS_START_NAME, "");
        // Only the stored owner accumulates; if the owner is gone and this process is in the
        // foreground it takes over, keeping the stored start time and sums.
        if (ProcessUtil.isProcessRunning(context, startProcessName)) {
            if (!currentProcessName.equals(startProcessName)) {
                XLog.d(TAG, "reportProcessStartTrace 前台启动进程", startProcessName, "存活，且不是当前进程，直接返回");
                return;
            }
        } else if (ProcessUtil.isProcessOnForeground(context, currentProcessName)) {
            // 更新记录的进程名字
            center.setString(KEY_PROCESS_START_NAME, currentProcessName);
            XLog.i(TAG, "reportProcessStartTrace 前台启动进程", startProcessName, "未存活，当前进程:", currentProcessName, "是前台进程，更新启动进程名称，继续往下执行轮询操作");
        } else {
            XLog.i(TAG, "reportProcessStartTrace 前台启动进程", startProcessName, "未存活，当前进程:", currentProcessName, "不是前台启动进程，直接返回");
            return;
        }
        // Zero in memory means a fresh process or a takeover, so the stored sum is restored before
        // adding this poll.
        if (processStartTx == 0) {
            // 内存中的值为0时，从存储中恢复
            processStartTx = center.getLong(KEY_PROCESS_START_TX, 0);
        }
        if (processStartRx == 0) {
            processStartRx = center.getLong(KEY_PROCESS_START_RX, 0);
        }
        // Sums are written back on every poll so another process can continue them after a
        // takeover.
        processStartRx = processStartRx + mobileRx;
        processStartTx = processStartTx + mobileTx;
        center.setLong(processStartRx, KEY_PROCESS_START_RX);
        center.setLong(processStartTx, KEY_PROCESS_START_TX);

        long nowTime = System.currentTimeMillis();
        // Elapsed seconds since the window start; a start at 0 ms with now at 600,000 ms gives 600
        // s.
        long start2NowTime = (nowTime - processStartTime) / 1000;
        long traffic = processStartRx + processStartTx;
        // Time is checked before traffic: at 600 s or more with the default limit the window ends
        // unreported even if this poll crossed the traffic limit.
        if (start2NowTime >= START_TRAFFIC_REPORT_TIME_THRESHOLD * 60L) {
            XLog.i(TAG, "reportProcessStartTrace 进程启动超过", START_TRAFFIC_REPORT_TIME_THRESHOLD, "分钟未达阈值，本次启动不再上报，本次启动消耗流量值:", traffic / BYTES_PER_MB, "MB");
            TraceSQLHelper.getInstance().deleteAll(DatabaseType.START, TimeUtil.currentSysDate(), "reportProcessStartTrace");
            // Storing -1 ends startup tracking until resetProcessData opens a new window.
            center.setLong(-1, KEY_PROCESS_START_TIME);
        } else if (P0_ALARM_THRESHOLD > 0 && traffic >= P0_ALARM_THRESHOLD) {
            XLog.i(TAG, "reportProcessStartTrace 进程启动流量异常上报，超过阈值:", P0_ALARM_THRESHOLD / BYTES_PER_MB, "MB，本次启动不再上报，本次启动消耗流量值:", traffic / BYTES_PER_MB, "MB");
            // Traces are saved before the report call so the saved state includes this poll.
            TrafficTraceUtil.saveTrace(trafficTraceMap);
            ReportTrafficTraceUtil.reportTrace(DatabaseType.START, "P0", processStartTime, nowTime, processStartRx, processStartTx);
            // 清空数据库
            TraceSQLHelper.getInstance().deleteAll(DatabaseType.START, TimeUtil.currentSysDate(), "reportProcessStartTrace");
            center.setLong(-1, KEY_PROCESS_START_TIME);
        } else {
            XLog.i(TAG, "reportProcessStartTrace 本次启动流量轮询未超过", START_TRAFFIC_REPORT_TIME_THRESHOLD, "分钟，当前轮询时间:", start2NowTime, "秒，本次启动流量:", traffic / BYTES_PER_MB, "MB，小于阈值:", P0_ALARM_THRESHOLD / BYTES_PER_MB, "MB，不上报继续轮询");
        }
    }

    /**
     * 10分钟轮询上报
     */
    private void reportTenMinuteTrace(long mobileTx, long mobileRx) {
        // 当配置小于等于0时不进行上报
        if (P1_ALARM_THRESHOLD <= 0) {
            XLog.d(TAG, "reportTenMinuteTrace 10分钟流量阈值（P1）:", P1_ALARM_THRESHOLD, "小于等于0，不上报直接返回");
            TraceSQLHelper.getInstance().cleanDataBase(context, DatabaseType.TEN_MIN.getDbName(), "reportTenMinuteTrace");
            return;
        }
        // Only the reporting process accumulates, so other processes keep zero counters.
        if (!shouldCurrentProcessReport("reportTenMinuteTrace")) {
            return;
        }
        tenMinutePollingRx = tenMinutePollingRx + mobileRx;
        tenMinutePollingTx = tenMinutePollingTx + mobileTx;
        long nowTime = System.currentTimeMillis();
        long start2NowTime = (nowTime - startPollingTime) / 1000;
        long traffic = tenMinutePollingRx + tenMinutePollingTx;
        // A window closes at the first poll at or after 600 s, so it can run longer; a poll at
        // T+610 s with 35 MB against a 30 MB limit reports the span from T to T+610 s.
        if (start2NowTime >= TEN_MIN_TRAFFIC_REPORT_TIME_THRESHOLD * 60L) {
            if (P1_ALARM_THRESHOLD > 0 && traffic >= P1_ALARM_THRESHOLD) {
                XLog.i(TAG, "reportTenMinuteTrace 10分钟流量上报，共消耗流量:", traffic / BYTES_PER_MB, "MB，超过阈值:", P1_ALARM_THRESHOLD / BYTES_PER_MB, "MB");
                TrafficTraceUtil.saveTrace(trafficTraceMap);
                ReportTrafficTraceUtil.reportTrace(DatabaseType.TEN_MIN, "P1", startPollingTime, nowTime, tenMinutePollingRx, tenMinutePollingTx);
            } else {
                XLog.d(TAG, "reportTenMinuteTrace 10分钟流量不上报，共消耗流量:", traffic / BYTES_PER_MB, "MB，未超过阈值:", P1_ALARM_THRESHOLD / BYTES_PER_MB, "MB");
            }
            // 重置轮询状态，接着轮询
            startPollingTime = nowTime;
            tenMinutePollingRx = 0L;
            tenMinutePollingTx = 0L;
            TraceSQLHelper.getInstance().deleteAll(DatabaseType.TEN_MIN, TimeUtil.currentSysDate(), "reportTenMinuteTrace");
        } else {
            XLog.d(TAG, "reportTenMinuteTrace 本次累计轮询时间未超过", TEN_MIN_TRAFFIC_REPORT_TIME_THRESHOLD, "分钟，当前轮询时间:", start2NowTime, "秒，累计消耗上行流量:", tenMinutePollingTx / BYTES_PER_MB, "MB，下行流量:", tenMinutePollingRx / BYTES_PER_MB, "MB");
        }
    }

    // 判断是否需要进行状态重置：在前台存在进程下重置
    @Override
    public void onForeground() {
        if (!isInit) {
            return;
        }
        // Defaults to true, so the first foreground with an empty store counts as leaving full
        // background.
        boolean isAllProcessBackground = center.getBoolean(KEY_IS_LAST_ALL_BG, true);
        // Records a time only on the change from all-background to foreground; later foregrounds
        // while the flag is false add nothing.
        if (isAllProcessBackground) {
            center.setBoolean(KEY_IS_LAST_ALL_BG, false);
            // 记录切前台时间
            List<Long> foregroundTimeList = center.getObject(KEY_FOREGROUND_TIME_LIST, timeListSerializer, new ArrayList<Long>());
            // A null list ends the call here, so the background reset below does not run for this
            // call.
            if (foregroundTimeList == null) {
                return;
            }
            foregroundTimeList.add(System.currentTimeMillis());
            center.setObject(KEY_FOREGROUND_TIME_LIST, foregroundTimeList, timeListSerializer);
            XLog.d(TAG, "onForeground 记录本次切前台时间，foregroundTimeList:", foregroundTimeList);
        } else {
            XLog.d(TAG, "onForeground 上次不是所有进程都在后台，不记录本次切前台时间");
        }
        // 在前台，重置处理
        resetBgMobileData("onForeground");
    }

    /**
     * 重置后台移动流量数据
     */
    private void resetBgMobileData(String scene) {
        // The flag is read from the store because another process may have started counting.
        isBgMobileStartCounting = center.getBoolean(KEY_IS_BG_MOBILE_START_COUNTING, false);
        // 后台移动流量已经开始统计，重置后台移动流量
        if (isBgMobileStartCounting) {
            center.setLong(0, KEY_LAST_BG_MOBILE_TX);
            center.setLong(0, KEY_LAST_BG_MOBILE_RX);
            center.setLong(0, KEY_TOTAL_BG_MOBILE_TX);
            center.setLong(0, KEY_TOTAL_BG_MOBILE_RX);
            // 重置后台移动流量统计判断标识
            center.setBoolean(KEY_IS_BG_MOBILE_START_COUNTING, false);
            center.setBoolean(KEY_IS_BG_TRACE_REPORTED, false);
            TraceSQLHelper.getInstance().deleteAll(DatabaseType.BACKGROUND, TimeUtil.currentSysDate(), scene);
            XLog.i(TAG, scene, "resetBgMobileData 后台切换到前台，数据重置");
        }
    }

    // 切后台时保存一次trace，并记录所有进程都切到后台的时间
    @Override
    public void onBackground() {
        if (!isInit) {
            return;
        }
        // Posts an immediate save on the traffic handler so traces are flushed when the app goes
        // to the background.
        MetricsTrafficManager.TrafficHandler.post(saveTraceTask);

        boolean isAllProcessBackground = center.getBoolean(KEY_IS_LAST_ALL_BG, true);
        // 上次有进程在前台，且当前所有进程都在后台
        if (!(isAllProcessBackground) && ProcessUtil.isAllProcessBg(context)) {
            center.setBoolean(KEY_IS_LAST_ALL_BG, true);
            // 记录切后台时间
            List<Long> backgroundTimeList = center.getObject(KEY_BACKGROUND_TIME_LIST, timeListSerializer, new ArrayList<Long>());
            if (backgroundTimeList == null) {
                return;
            }
            backgroundTimeList.add(System.currentTimeMillis());
            center.setObject(KEY_BACKGROUND_TIME_LIST, backgroundTimeList, timeListSerializer);
            XLog.d(TAG, "onBackground 记录本次切后台时间，backgroundTimeList:", backgroundTimeList);
        } else {
            XLog.d(TAG, "onBackground", isAllProcessBackground ? "上次没有进程切到前台" : "当前非所有进程都在后台", "，本次切后台不记录");
        }
    }

    /**
     * 统计后台移动流量
     */
    private void handleBgTracePipeline(BasicTrafficUnit unit) {
        // A limit of zero or less disables background counting and drops its database on each
        // background poll.
        if (BG_ALARM_THRESHOLD <= 0) {
            XLog.d(TAG, "handleBgTracePipeline 后台移动流量阈值:", BG_ALARM_THRESHOLD, "小于等于0，直接返回");
            TraceSQLHelper.getInstance().cleanDataBase(context, DatabaseType.BACKGROUND.getDbName(), "handleBgTracePipeline");
            return;
        }
        // Once a background period has reported, all further background samples are skipped until
        // resetBgMobileData clears the flag.
        if (center.getBoolean(KEY_IS_BG_TRACE_REPORTED, false)) {
            XLog.d(TAG, "handleBgTracePipeline 本次切后台的移动流量异常已上报过，直接返回。当日消耗的总上行移动流量:", unit.txBgMobileBytes / BYTES_PER_MB, "MB，总下行移动流量:", unit.rxBgMobileBytes / BYTES_PER_MB, "MB");
            return;
        }
        // The sample's background mobile counters must show some traffic before anything is
        // recorded.
        if (unit.txBgMobileBytes <= 0 && unit.rxBgMobileBytes <= 0) {
            XLog.d(TAG, "handleBgTracePipeline 本次轮询时间内使用的后台移动流量小于等于0，直接返回。当日消耗的总上行移动流量:", unit.txBgMobileBytes / BYTES_PER_MB, "MB，总下行移动流量:", unit.rxBgMobileBytes / BYTES_PER_MB, "MB");
            return;
        }
        // Background counting is done only by the process chosen to report.
        if (!shouldCurrentProcessReport("handleBgTracePipeline")) {
            return;
        }
        isBgMobileStartCounting = center.getBoolean(KEY_IS_BG_MOBILE_START_COUNTING, false);
        // 如果后台移动流量没有开始统计，记录开始统计时间
        if (!isBgMobileStartCounting) {
            center.setLong(System.currentTimeMillis(), KEY_BG_MOBILE_START_COUNTING_TIME);
            center.setBoolean(KEY_IS_BG_MOBILE_START_COUNTING, true);
        }
        calculateBgMobileBytes(unit);
    }

    private void handleTracePipeline(BasicTrafficUnit unit) {
        // Both stay zero on the first sample, so that poll passes zero increments to the report
        // methods.
        long mobileTx = 0; // 记录本次轮询上行流量增量
        long mobileRx = 0; // 记录本次轮询下行流量增量
        // The unit carries daily totals, so increments come from comparing with the previous
        // sample.
        long totalTraffic = unit.txBytes + unit.rxBytes;
        XLog.d(TAG, "handleTracePipeline 流量变化感知，当日总流量大小:", totalTraffic);
        if (mLastUnit != null) {
            long lastTotalTraffic = mLastUnit.txBytes + mLastUnit.rxBytes;
            String today = TimeUtil.currentSysDate();
            // 判断跨天
            if (lastTotalTraffic > totalTraffic && !today.equals(lastColdStartDate)) {
                XLog.i(TAG, "handleTracePipeline 本次冷启已跨天，跨天前消耗总流量为", lastTotalTraffic / BYTES_PER_MB, "MB（上行", mLastUnit.txBytes / BYTES_PER_MB,
                        "MB，下行", mLastUnit.rxBytes / BYTES_PER_MB, "MB），本次冷启时间为:", lastColdStartDate);
                if (!TrafficTraceUtil.checkTraceType("Collect", today)) {
                    TrafficTraceUtil.markTraceType("Collect", today);
                }
            }
            // Per-poll increments come from calDiffTrafficBytes applied to the current and
            // previous totals.
            mobileTx = TrafficTraceUtil.calDiffTrafficBytes(unit.txBytes, mLastUnit.txBytes);
            mobileRx = TrafficTraceUtil.calDiffTrafficBytes(unit.rxBytes, mLastUnit.rxBytes);
            // With no growth the baseline moves forward and all reporting is skipped for this
            // poll.
            if (mobileTx == 0 && mobileRx == 0) {
                // 增量为0，更新上一次抓取结果后直接返回
                mLastUnit = unit;
                XLog.d(TAG, "handleTracePipeline 本次轮询总流量未增长（diff为0）直接返回，当日消耗上行总流量大小:", unit.txBytes / BYTES_PER_MB, "MB，当日消耗下行总流量大小:", unit.rxBytes / BYTES_PER_MB, "MB");
                return;
            } else {
                XLog.d(TAG, "handleTracePipeline 本次轮询总流量增长，上行流量增长大小:", mobileTx, "，下行流量增长大小:", mobileRx);
            }
        }

        // 上一次的流量监听结果
        mLastUnit = unit;

        // Only the main process adds to and persists the cold-start totals and the end time; other
        // processes just mirror the stored totals for logging.
        if (isMainProcess) {
            // 主进程流量统计
            if (mobileTx > 0) {
                currentColdStartTx = currentColdStartTx + mobileTx;
                center.setLong(currentColdStartTx, KEY_LAST_COLD_START_TX);
            }

            if (mobileRx > 0) {
                currentColdStartRx = currentColdStartRx + mobileRx;
                center.setLong(currentColdStartRx, KEY_LAST_COLD_START_RX);
            }
            // 更新主进程结束时间
            center.setLong(System.currentTimeMillis(), KEY_MAIN_PROCESS_END_TIME);
        } else {
            currentColdStartTx = center.getLong(KEY_LAST_COLD_START_TX, 0);
            currentColdStartRx = center.getLong(KEY_LAST_COLD_START_RX, 0);
        }
        long diffTotalTraffic = mobileTx + mobileRx;

        // 当前轮询增量超过阈值时持久化一次
        if (SAVE_THRESHOLD > 0 && diffTotalTraffic > SAVE_THRESHOLD) {
            XLog.i(TAG, "handleTracePipeline 30s内增长", diffTotalTraffic / BYTES_PER_MB, "MB（上行", mobileTx / BYTES_PER_MB, "MB，下行", mobileRx / BYTES_PER_MB, "MB），" +
                    "超过阈值", SAVE_THRESHOLD / BYTES_PER_MB, "MB，持久化一次。本次冷启主进程消耗总流量大小:", (currentColdStartTx + currentColdStartRx) / BYTES_PER_MB, "MB（上行", currentColdStartTx / BYTES_PER_MB, "MB，下行",
                    currentColdStartRx / BYTES_PER_MB, "MB），当日消耗总流量大小:", totalTraffic / BYTES_PER_MB, "MB（上行", unit.txBytes / BYTES_PER_MB, "MB，下行", unit.rxBytes / BYTES_PER_MB,
                    "MB），本次冷启时间为:", lastColdStartDate);
            TrafficTraceUtil.saveTrace(trafficTraceMap);
        }
        // 进程启动流量上报
        reportProcessStartTrace(mobileTx, mobileRx);
        // 10分钟流量上报
        reportTenMinuteTrace(mobileTx, mobileRx);
    }

    /**
     * 流量变化感知
     *
     * @param isBackground 当前是否在后台
     */
    @Override
    public void onSysTrafficChanged(BasicTrafficUnit unit, boolean isBackground) {
        if (!isInit) {
            return;
        }

        // 流量监听预处理
        handleTracePipeline(unit);

        // Every foreground sample resets background counting, so a background period counts only
        // traffic seen while the process stays in the background.
        if (isBackground) {
            // 处理后台流量核算
            handleBgTracePipeline(unit);
        } else {
            // 在前台，重置处理
            resetBgMobileData("onSysTrafficChanged");
            XLog.d(TAG, "onSysTrafficChanged 当前为前台，不处理后台移动流量");
        }

    }

    /**
     * Returns the live static map itself, so callers see and change the same traces this class
     * saves.
     */
    public ConcurrentHashMap<String, TrafficTrace> getTrafficTraceMap() {
        return trafficTraceMap;
    }

    /**
     * Each name under "business" or "channel" gets a summary trace under the name and a detail
     * trace under name plus "Detail"; for example business {"foo"} adds "foo" and "fooDetail".
     */
    private void setCustomTrafficConfig() {
        if (CUSTOM_TRAFFIC_CONFIG == null) {
            return;
        }

        for (Map.Entry<String, Set<String>> entry : CUSTOM_TRAFFIC_CONFIG.entrySet()) {
            if ("business".equals(entry.getKey())) {
                // 业务定义
                for (String businessName : entry.getValue()) {
                    // Names already present are skipped, so a name matching a built-in key keeps
                    // the built-in trace and gets no detail trace.
                    if (!trafficTraceMap.containsKey(businessName)) {
                        String detailTrace = businessName + "Detail";
                        trafficTraceMap.put(businessName, new BusinessSummaryTrafficTrace(businessName, false));
                        trafficTraceMap.put(detailTrace, new BusinessDetailTrafficTrace(detailTrace, businessName));
                    }
                }
            } else if ("channel".equals(entry.getKey())) {
                // 渠道定义
                for (String channelName : entry.getValue()) {
                    if (!trafficTraceMap.containsKey(channelName)) {
                        String detailTrace = channelName + "Detail";
                        trafficTraceMap.put(channelName, new BusinessSummaryTrafficTrace(channelName, true));
                        trafficTraceMap.put(detailTrace, new BusinessDetailTrafficTrace(detailTrace, channelName));
                    }
                }
            }
        }
    }

    /**
     * Fills only an empty map, so a second call does not replace traces that already hold data.
     */
    private void setTrafficTraceMap() {
        if (!trafficTraceMap.isEmpty()) {
            return;
        }
        // These three traces exist only in the main process map.
        if (isMainProcess) {
            trafficTraceMap.put("sysSummary", new SysSummaryTrafficTrace());
            trafficTraceMap.put("pageDetail", new PageTrafficTrace());
            trafficTraceMap.put("downloadManager", new BusinessSummaryTrafficTrace("downloadManager", true));
        }
        trafficTraceMap.put("URIDetail", new URIDetailTrafficTrace());
        // Map keys can differ from the trace names passed in, as here where key "sharkSummary"
        // holds a trace built with "shark".
        trafficTraceMap.put("sharkSummary", new BusinessSummaryTrafficTrace("shark", true));
        trafficTraceMap.put("daxiangSummary", new BusinessSummaryTrafficTrace("IMSocket", true));
        trafficTraceMap.put("mtliveSummary", new MTLiveSummaryTrafficTrace());
        trafficTraceMap.put("pikeSummary", new BusinessSummaryTrafficTrace("pike", true));
        trafficTraceMap.put("cronetSummary", new BusinessSummaryTrafficTrace("cronetMetrics", true));
        trafficTraceMap.put("pageStack", new PageStackTrace());
        // The web view trace is keyed by its own name instead of a fixed key.
        Trace webViewTrace = MetricsTrafficManager.getInstance().getWebViewTrace();
        trafficTraceMap.put(webViewTrace.getName(), webViewTrace);
        // 初始化业务拦截trace
        trafficTraceMap.put("interceptedSummary", new SummaryTrafficTrace("interceptedSummary", false));
        trafficTraceMap.put("httpClient", new BusinessSummaryTrafficTrace("httpClient", true));
        trafficTraceMap.put("httpURLConnection", new BusinessSummaryTrafficTrace("httpURLConnection", true));
        trafficTraceMap.put("okhttp2", new BusinessSummaryTrafficTrace("okhttp2", true));
        trafficTraceMap.put("okhttp3", new BusinessSummaryTrafficTrace("okhttp3", true));
        // Custom entries are added last, so built-in keys win on any name clash.
        setCustomTrafficConfig();
    }

    /**
     * Takes effect on the next poll, since reportProcessStartTrace reads the field each time.
     */
    public void setStartTrafficReportTimeThreshold(int startTrafficReportTimeThreshold) {
        START_TRAFFIC_REPORT_TIME_THRESHOLD = startTrafficReportTimeThreshold;
    }

    /**
     * Takes effect on the next poll, since reportTenMinuteTrace reads the field each time.
     */
    public void setTenMinTrafficReportTimeThreshold(int tenMinTrafficReportTimeThreshold) {
        TEN_MIN_TRAFFIC_REPORT_TIME_THRESHOLD = tenMinTrafficReportTimeThreshold;
    }

    /**
     * 按天清理trace
     */
    public void clearTraceStorage(String date) {
        // The map is rebuilt if empty so every trace gets its per-date clear even before init has
        // filled it.
        if (trafficTraceMap.isEmpty()) {
            setTrafficTraceMap();
        }
        // 清理trace存储
        for (TrafficTrace trace : trafficTraceMap.values()) {
            trace.clearTraceStorage(date);
        }
        // 清理埋点存储
        TrafficCipUtilInstance storage = TrafficCipUtilInstance.getInstance();
        // Removes the stored key-value entries for this date.
        storage.removeKVByChannelDate(center, date);
        // 清理配置缓存
        storage.removeAllChannelByPrefix(context, "metrics_trace_config_");
        // Timestamps at or before the end of the date are pruned and both lists are written back.
        List<Long> foregroundTimeList = center.getObject(KEY_FOREGROUND_TIME_LIST, timeListSerializer, new ArrayList<Long>());
        removeTimeByDate(foregroundTimeList, date);
        List<Long> backgroundTimeList = center.getObject(KEY_BACKGROUND_TIME_LIST, timeListSerializer, new ArrayList<Long>());
        removeTimeByDate(backgroundTimeList, date);
        center.setObject(KEY_FOREGROUND_TIME_LIST, foregroundTimeList, timeListSerializer);
        center.setObject(KEY_BACKGROUND_TIME_LIST, backgroundTimeList, timeListSerializer);
    }

    /**
     * Prefers the cached field, then the stored value, and returns "" when neither exists.
     */
    public String getLastColdStartDate() {
        if (!TextUtils.isEmpty(lastColdStartDate)) {
            return lastColdStartDate;
        }
        if (center == null) {
            center = CipStorage.getInstance(context, 2, "new_metrics_trace_config");
        }
        return center.getString(KEY_LAST_COLD_START_DATE, "");
    }

    /**
     * 计算后台移动流量的流量值
     *
     * @param unit 一次轮询周期消耗的流量增量信息
     */
    private void calculateBgMobileBytes(BasicTrafficUnit unit) {
        // 获取前一次轮询记录的移动流量上下行值
        long lastTxMobileBytes = center.getLong(KEY_LAST_BG_MOBILE_TX, 0);
        long lastRxMobileBytes = center.getLong(KEY_LAST_BG_MOBILE_RX, 0);

        // 第一次切到后台，只设置last值，不计算增量
        if (lastTxMobileBytes == 0 && lastRxMobileBytes == 0) {
            center.setLong(unit.txBgMobileBytes, KEY_LAST_BG_MOBILE_TX);
            center.setLong(unit.rxBgMobileBytes, KEY_LAST_BG_MOBILE_RX);
        } else {
            // Increments come from calDiffTrafficBytes applied to the current and last counters.
            long diffTxMobileBytes = TrafficTraceUtil.calDiffTrafficBytes(unit.txBgMobileBytes, lastTxMobileBytes);
            long diffRxMobileBytes = TrafficTraceUtil.calDiffTrafficBytes(unit.rxBgMobileBytes, lastRxMobileBytes);
            if (diffTxMobileBytes != 0 || diffRxMobileBytes != 0) {
                // 如果不为0，说明流量有变化，更新总的后台移动流量
                long totalTxMobileBytes = center.getLong(KEY_TOTAL_BG_MOBILE_TX, 0) + diffTxMobileBytes;
                long totalRxMobileBytes = center.getLong(KEY_TOTAL_BG_MOBILE_RX, 0) + diffRxMobileBytes;
                center.setLong(totalTxMobileBytes, KEY_TOTAL_BG_MOBILE_TX);
                center.setLong(totalRxMobileBytes, KEY_TOTAL_BG_MOBILE_RX);
                long totalBgMobileBytes = totalTxMobileBytes + totalRxMobileBytes;
                StringBuilder sb = new StringBuilder();
                sb.append("本次轮询后台移动流量增长: ");
                sb.append(TrafficTraceUtil.convertBytes(diffTxMobileBytes + diffRxMobileBytes));
                sb.append("（上行 ").append(TrafficTraceUtil.convertBytes(diffTxMobileBytes));
                sb.append("，下行 ").append(TrafficTraceUtil.convertBytes(diffRxMobileBytes)).append("）");
                sb.append("，本次切后台消耗的总移动流量: ").append(TrafficTraceUtil.convertBytes(totalBgMobileBytes));
                sb.append("（上行 ").append(TrafficTraceUtil.convertBytes(totalTxMobileBytes));
                sb.append("，下行 ").append(TrafficTraceUtil.convertBytes(totalRxMobileBytes)).append("）");
                sb.append("，本日消耗的总移动流量: ").append(TrafficTraceUtil.convertBytes(unit.txBgMobileBytes + unit.rxBgMobileBytes));
                sb.append("（上行 ").append(TrafficTraceUtil.convertBytes(unit.txBgMobileBytes));
                sb.append("，下行 ").append(TrafficTraceUtil.convertBytes(unit.rxBgMobileBytes)).append("）。");
                // 本次切后台的移动流量超过阈值时上报一次异常，后续不再上报
                if (BG_ALARM_THRESHOLD > 0 && totalBgMobileBytes >= BG_ALARM_THRESHOLD) {
                    // 超过阈值时不再更新上一次轮询的移动流量值
                    XLog.i(TAG, "calculateBgMobileBytes 后台移动流量上报，超过阈值:", BG_ALARM_THRESHOLD / BYTES_PER_MB, "MB。", sb.toString());
                    TrafficTraceUtil.saveTrace(trafficTraceMap);
                    // Start time comes from the first counted sample in handleBgTracePipeline.
                    long bgStartTime = center.getLong(KEY_BG_MOBILE_START_COUNTING_TIME, 0);
                    long bgEndTime = System.currentTimeMillis();
                    ReportTrafficTraceUtil.reportTrace(DatabaseType.BACKGROUND, "background", bgStartTime, bgEndTime, totalRxMobileBytes, totalTxMobileBytes);
                    // 只上报一次后台流量异常数据
                    center.setBoolean(KEY_IS_BG_TRACE_REPORTED, true);
                    // 删除Background表的所有数据
                    TraceSQLHelper.getInstance().deleteAll(DatabaseType.BACKGROUND, TimeUtil.currentSysDate(), "calculateBgMobileBytes");
                } else {
                    // 流量正常就保存移动流量的上下行值
                    center.setLong(unit.txBgMobileBytes, KEY_LAST_BG_MOBILE_TX);
                    center.setLong(unit.rxBgMobileBytes, KEY_LAST_BG_MOBILE_RX);
                    XLog.i(TAG, "calculateBgMobileBytes", sb.toString(), "本次切后台消耗流量小于阈值:", BG_ALARM_THRESHOLD / BYTES_PER_MB, "MB，不进行上报。");
                }
            } else {
                XLog.d(TAG, "calculateBgMobileBytes 本次轮询后台移动流量未增长（diff为0）直接返回，当日消耗的上行移动总流量:", unit.txBgMobileBytes / BYTES_PER_MB, "MB，下行移动总流量:", unit.rxBgMobileBytes / BYTES_PER_MB, "MB");
            }
        }
    }

    /**
     * 判断当前进程是否执行上报trace动作&对指定上报的进程进行标记
     *
     * @param caller 调用该方法的方法名
     * @return true 执行上报，false 不执行上报
     */
    private boolean shouldCurrentProcessReport(String caller) {
        // While the main process is alive only it reports; otherwise one other process, recorded
        // in the store, is chosen.
        if (ProcessUtils.isMainProcessAlive(context)) {
            if (!isMainProcess) {
                // 主进程存活，且当前是子进程，不执行
                XLog.d(TAG, "shouldCurrentProcessReport 主进程存活，且当前非主进程，", caller, "直接返回");
                return false;
            }
        } else {
            // 主进程不存活，由指定的子进程上报
            String specifyReportProcess = center.getString(KEY_SPECIFY_REPORT_PROCESS, "");
            String currentProcess = ProcessUtils.getCurrentProcessName(context);
            // The first non-main process to ask claims the role and reports.
            if (TextUtils.isEmpty(specifyReportProcess)) {
                // 记录第一个上报的子进程
                center.setString(KEY_SPECIFY_REPORT_PROCESS, currentProcess);
            } else {
                // A live recorded process keeps the role; for example with ":a" recorded and
                // running, ":b" gets false, and if ":a" has died, ":b" takes over and reports.
                if (ProcessUtil.isProcessRunning(context, specifyReportProcess)) {
                    if (!currentProcess.equals(specifyReportProcess)) {
                        // 指定进程存活，且当前不是指定进程，不执行
                        XLog.d(TAG, "shouldCurrentProcessReport 指定进程:", specifyReportProcess, " 存活，且当前非指定进程，", caller, "直接返回");
                        return false;
                    }
                } else {
                    // 指定进程已不存活，改由当前进程上报
                    center.setString(KEY_SPECIFY_REPORT_PROCESS, currentProcess);
                }
            }
        }
        return true;
    }

    /**
     * 当前进程启动时，重置启动时间、上行流量、下行流量
     */
    private void resetProcessData(String currentProcessName) {
        // Opens a new startup window from now, owned by this process, with zero stored sums.
        processStartTime = System.currentTimeMillis();
        center.setLong(processStartTime, KEY_PROCESS_START_TIME);
        // 记录本次启动的进程名称
        center.setString(KEY_PROCESS_START_NAME, currentProcessName);
        center.setLong(0, KEY_PROCESS_START_RX);
        center.setLong(0, KEY_PROCESS_START_TX);
        // 清空Start和Background数据库
        TraceSQLHelper.getInstance().deleteAll(DatabaseType.START, TimeUtil.currentSysDate(), "resetProcessData");
        TraceSQLHelper.getInstance().deleteAll(DatabaseType.BACKGROUND, TimeUtil.currentSysDate(), "resetProcessData");
    }

}
