/*
 * Measures the mobile data the app uses while all its processes are in the background, by polling
 * system traffic counters and reporting once a configured byte limit is reached. init checks a
 * stored switch and a sampled remote setting, registers the per-source traces, a broadcast
 * receiver and lifecycle listeners, then loads persisted totals, creates the provider and starts
 * the poll on a serial worker. Each background poll adds the counter delta to running totals that
 * survive process restarts and records a snapshot roughly every 10 MiB. Reaching the limit sends
 * an ordered broadcast whose completion builds the report. A return to the foreground broadcasts a
 * reset to the other processes and clears totals, snapshots and start time.
 */
package com.meituan.metrics.traffic.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.c0;
import com.meituan.android.cipstorage.l;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.config.MetricXConfigManager;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.net.report.MetricsReportManager;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficTraceUtil;
import com.meituan.metrics.traffic.trace.DetailUnit;
import com.meituan.metrics.traffic.trace.DownloadReceiver;
import com.meituan.metrics.traffic.trace.bg.BgBusinessMobileTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.BgTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.BgURLDetailTrafficTrace;
import com.meituan.metrics.traffic.trace.bg.DetailBgTrafficTraceReceiver;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.meituan.metrics.util.ProcessLock;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficBgSysManager implements AppBus.OnForegroundListener, Application.ActivityLifecycleCallbacks, MetricXConfigManager.ConfigChangedListener {
    private static final String BG_MOBILE_ADDITIONAL_BUSINESS = "bg_mobile_additional_business";
    private static final String BG_MOBILE_TRAFFIC_CONFIG = "bg_mobile_traffic_config";
    private static final String BG_MOBILE_TRAFFIC_LIMIT = "bg_mobile_traffic_limit";
    private static final String BG_MOBILE_TRAFFIC_RATE = "bg_mobile_traffic_rate";
    /**
     * Default limit when the stored config has none: 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    private static final long BG_TRAFFIC_DEFAULT_LIMIT = 100 * 1024 * 1024;
    private static final String ENABLE_BG_MOBILE_TRAFFIC = "enable_bg_mobile_traffic";
    private static final String KEY_BG_SYS_TRACE = "key_bg_sys_trace";
    private static final String METRICS_BG_MOBILE_TRAFFIC_HORN = "metrics_bg_mobile_traffic_horn";
    private static final String TAG = "TrafficBgSysManager";
    /**
     * A snapshot is added once the raw background mobile counter has grown by more than 10 * 1024
     * * 1024 = 10,485,760 bytes since the last snapshot.
     */
    private static final long UPDATE_THRESHOLD = 10 * 1024 * 1024;
    /**
     * Poll period in milliseconds, so the counters are read every 32 seconds.
     */
    private static final long UPDATE_TRAFFIC_INTERVAL = 32000;
    /**
     * Sample value in [0, 1), drawn once when the class loads; isBgMobileTrafficEnable turns
     * monitoring on only when the configured rate is greater than it.
     */
    private static final double RATE = Math.random();
    private static volatile TrafficBgSysManager sInstance;
    /**
     * When 1, this polling scheme stands down: init returns early, the runnable returns at once
     * and onConfigChanged cancels the poll; set from stored config in init and from
     * onConfigChanged.
     */
    private static volatile long BG_TRAFFIC_SWITCH = 0;
    /**
     * Baseline for snapshot spacing, kept apart from mLastUnit; it moves only when a snapshot is
     * taken, while mLastUnit moves on every poll below the limit.
     */
    public BasicTrafficUnit mBgSysSummaryLastUnit;
    /**
     * Keyed by trace name and filled in init; the executor tasks and reportData iterate its
     * values.
     */
    private final Map<String, BgTrafficTrace> trafficBgTraceMap = new ConcurrentHashMap<>();
    /**
     * Background snapshots of the running totals with a millisecond "ts"; capped at LRU_SIZE
     * entries, oldest dropped first, and persisted after each addition.
     */
    private LinkedList<HashMap<String, Long>> bgSysSummaryList = new LinkedList<>();

    /**
     * 跨进程文件锁，轮询只在获取到锁的进程进行
     */
    private ProcessLock processLock;
    @VisibleForTesting
    public SystemTrafficProvider provider;
    private l mCipStorageCenter;
    private Context mContext;

    /**
     * 总后台流量
     */
    private long totalBgMobileBytes;
    /**
     * Upload and download parts of totalBgMobileBytes, accumulated and persisted the same way.
     */
    private long totalTxBgMobileBytes;
    private long totalRxBgMobileBytes;
    /**
     * Byte limit read from stored config in init; reaching it stops accumulation and triggers the
     * report.
     */
    private long totalBgTrafficLimit;
    /**
     * Set by init only after both gates pass; resetData does nothing while it is false.
     */
    private volatile boolean hasInit;
    private volatile boolean isEnableTrace;
    @VisibleForTesting
    public BasicTrafficUnit mLastUnit;
    private final int LRU_SIZE = 20;
    private final Gson gson = new Gson();
    /**
     * 历史后台流量监控的数据放在独立的线程里，不阻塞主流程，避免IO
     */
    private final ExecutorService bgTrafficExecutor = Jarvis.newBoundedExecutor("bg-traffic-trace");

    /**
     * 后台开始时间
     */
    private long bgStartTime = 0L;
    /**
     * Whether the previous poll saw the app in the background, so the switch to the foreground is
     * handled on exactly one poll.
     */
    private volatile boolean lastIsBg;
    /**
     * Body of the 32-second poll; it runs on the traffic handler registered by
     * updateSystemTrafficLoop.
     */
    private final Runnable updateTrafficRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked on every run because the switch can change through onConfigChanged after the
            // loop has started.
            if (BG_TRAFFIC_SWITCH == 1) {
                XLog.d(TAG, "updateSystemTrafficLoop \u540e\u53f0\u79fb\u52a8\u6d41\u91cf\u65b9\u6848\u5207\u6362\u5f00\u5173\u4e3a1\uff0c\u8d70\u65b0\u65b9\u6848\uff0c\u76f4\u63a5\u8fd4\u56de");
                return;
            }
            // 判断应用是否是后台
            if (ProcessUtil.isAllProcessBg(mContext)) {
                // The first background poll below the limit sets the start time if it is still 0,
                // broadcasts "enableTrace" to the app's processes and marks tracing on, so this
                // happens once per background period.
                TrafficBgSysManager.this.lastIsBg = true;
                // 校验后台总流量是否超过设定阈值，未超过阈值则继续轮询
                if (totalBgMobileBytes < totalBgTrafficLimit) {
                    // 未超过阈值，开通trace开关
                    if (!TrafficBgSysManager.this.isEnableTrace) {
                        if (TrafficBgSysManager.this.bgStartTime == 0) {
                            TrafficBgSysManager.this.setBgStartTime();
                        }
                        sendBroadCastFromType("enableTrace");
                        TrafficBgSysManager.this.isEnableTrace = true;
                    }
                    // The first poll of a period only records the counter baseline; later polls
                    // add the difference from it to the totals.
                    if (mLastUnit == null) {
                        mLastUnit = new BasicTrafficUnit();
                        provider.updateTotalTraffic(mLastUnit, true);
                    } else {
                        calculateBgMobileBytes(mLastUnit);
                    }
                    XLog.d(TAG, "updateSystemTrafficLoop \u5f53\u524d\u5904\u4e8e\u540e\u53f0\uff0c\u4e14\u540e\u53f0\u79fb\u52a8\u6d41\u91cf\u672a\u8fbe\u9608\u503c\uff0c\u901a\u77e5\u6240\u6709\u8fdb\u7a0b\u8bb0\u5f55\u6570\u636e\uff0ctotalBgMobileBytes:", totalBgMobileBytes, "\uff0ctotalBgTrafficLimit:", totalBgTrafficLimit);
                } else {
                    XLog.d(TAG, "updateSystemTrafficLoop \u5f53\u524d\u5904\u4e8e\u540e\u53f0\uff0c\u4e14\u540e\u53f0\u79fb\u52a8\u6d41\u91cf\u5df2\u8fbe\u9608\u503c\uff0c\u4e0d\u5904\u7406\u7ee7\u7eed\u8f6e\u8be2\uff0ctotalBgMobileBytes:", totalBgMobileBytes, "\uff0ctotalBgTrafficLimit:", totalBgTrafficLimit);
                }
            } else {
                // 当应用之前已经处于后台，且应用切换到前台，当前的后台总流量清零
                if (lastIsBg) {
                    sendBroadCastFromType("disableCleanResetTrace");
                    resetData();
                    lastIsBg = false;
                    XLog.i(TAG, "updateSystemTrafficLoop \u540e\u53f0\u5207\u6362\u5230\u524d\u53f0\uff0c\u6570\u636e\u91cd\u7f6e");
                } else {
                    XLog.d(TAG, "updateSystemTrafficLoop \u5f53\u524d\u4e3a\u524d\u53f0\uff0c\u4e0a\u6b21\u8f6e\u8be2\u975e\u540e\u53f0\uff0c\u4e0d\u5904\u7406\u7ee7\u7eed\u8f6e\u8be2");
                }
            }
        }
    };

    public TrafficBgSysManager() {
    }

    /**
     * Double-checked locking; sInstance is volatile so another thread never sees a partly built
     * instance.
     */
    public static TrafficBgSysManager getInstance() {
        if (sInstance == null) {
            synchronized (TrafficBgSysManager.class) {
                if (sInstance == null) {
                    sInstance = new TrafficBgSysManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the "top" fields of the report from the per-trace arrays already placed in jsonObject
     * under "bg_" plus the trace key, which is why reportData runs setWhiteBoxBgSummary before
     * this.
     */
    private void assembleOptional(JSONObject jsonObject, HashMap<String, Object> optional) {

        HashMap<TrafficOptionalRecord, DetailUnit> detailUnitMap = new HashMap<>();
        Set<String> traceKeySet = trafficBgTraceMap.keySet();
        for (String traceKey : traceKeySet) {
            // 不处理直接上报的模块
            try {
                // Arrays of these keys stay in the trace as they are and take no part in choosing
                // the top record.
                String[] list = new String[]{
                        "interceptedSummary",
                        "URIDetail",
                        "novel",
                        "vod",
                        "mtlive"
                };

                boolean isMatch = false;
                for (String key : list) {
                    if (TextUtils.equals(key, traceKey)) {
                        isMatch = true;
                        break;
                    }
                }

                if (isMatch) {
                    continue;
                }

                JSONArray array = jsonObject.optJSONArray("bg_" + traceKey);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        Object object = array.get(i);
                        if (object instanceof JSONObject) {
                            JSONObject data = (JSONObject)object;
                            TrafficOptionalRecord record = new TrafficOptionalRecord();
                            record.business = data.optString("business");
                            record.channel = data.optString("channel");
                            record.enableBgPlay = data.optBoolean("enableBgPlay");
                            record.processName = data.optString("processName");
                            record.upTotal = data.optLong("upTotal");
                            record.downTotal = data.optLong("downTotal");

                            // Records are equal when business, channel, enableBgPlay and
                            // processName match, so the same combination found in several trace
                            // arrays is merged into one DetailUnit with updateNewTraffic.
                            if (detailUnitMap.containsKey(record)) {
                                DetailUnit unit = detailUnitMap.get(record);
                                if (unit != null) {
                                    unit.updateNewTraffic(record.downTotal, record.upTotal, false, true);
                                }
                            } else {
                                detailUnitMap.put(record, new DetailUnit(record.downTotal, record.upTotal, false, true));
                            }
                        }
                    }
                }
            } catch (JSONException ignore) {
            }
        }

        // Picks the record with the largest bgMobileTotal; the strict comparison keeps the first
        // one met on ties, and if no total is above 0 the empty record is used, so its fields are
        // null or false.
        long maxBytes = 0;
        TrafficOptionalRecord record = new TrafficOptionalRecord();
        for (Map.Entry<TrafficOptionalRecord, DetailUnit> entry : detailUnitMap.entrySet()) {
            TrafficOptionalRecord rec = entry.getKey();
            DetailUnit dunit = entry.getValue();
            if (dunit.bgMobileTotal > maxBytes) {
                record = rec;
                maxBytes = dunit.bgMobileTotal;
            }
        }

        optional.put("topProcess", record.processName);
        optional.put("topBusiness", record.business);
        optional.put("topChannel", record.channel);
        optional.put("enableBgPlay", record.enableBgPlay);
        // Upload and download come from the system-level totals, not from the per-trace records.
        optional.put("upStream", totalTxBgMobileBytes);
        optional.put("downStream", totalRxBgMobileBytes);
        optional.put("lastPage", getLastPageNameFromCIP());
    }

    private void cleanBgSysTrace() {
        // Uses the same store name and KEY_BG_SYS_TRACE key as saveBgSysTraceToStorage and
        // initBgSysTraceFromStorage; resetData calls it right after emptying the in-memory list.
        l.E(Metrics.getInstance().getContext(), "metrics_bg_sys_traffic_new", 1).J(KEY_BG_SYS_TRACE);
    }

    private long getBgStartTimeFromCIP() {
        // The storage field is null when init returned early; 0 is then returned, which
        // setBgStartTime treats as no stored start time.
        if (mCipStorageCenter != null) {
            return mCipStorageCenter.r("bg_time", 0L);
        }
        return 0L;
    }

    private String getLastPageNameFromCIP() {
        if (mCipStorageCenter != null) {
            // "-" is the value sent as lastPage when no page was recorded or storage is not set
            // up.
            return mCipStorageCenter.x("lastPage", "-");
        }
        return "-";
    }

    private long getTotalBgMobileBytesFromCIP(String key) {
        if (mCipStorageCenter != null) {
            return mCipStorageCenter.r(key, 0L);
        }
        return 0L;
    }

    private void initBgSysTraceFromStorage() {
        l storage = l.E(Metrics.getInstance().getContext(), "metrics_bg_sys_traffic_new", 1);
        try {
            // A parse failure makes the serializer return null and a thrown error leaves the old
            // list; the finally block makes sure the field is never null afterwards.
            bgSysSummaryList = storage.u(KEY_BG_SYS_TRACE, serializer, new LinkedList<>());
        } catch (Throwable throwable) {
            XLog.d(TAG, "initBgSysTraceFromStorage error:", throwable);
        } finally {
            if (bgSysSummaryList == null) {
                bgSysSummaryList = new LinkedList<>();
            }
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("bgTraffic");
        BroadcastReceiver detailBgTrafficTraceReceiver = new DetailBgTrafficTraceReceiver();
        // From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED so only broadcasts
        // from this app reach it; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(detailBgTrafficTraceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(detailBgTrafficTraceReceiver, filter);
        }
    }

    private void reportData() {
        JSONObject trace = new JSONObject();
        HashMap<String, Object> optional = new HashMap<>();
        // Whole minutes since the start time, truncated: a start at uptime 1,000,000 ms and a
        // report at 4,630,000 ms give 3,630,000 ms, which is 60 minutes.
        long bgMinutes = TimeUnit.MINUTES.convert(SystemClock.uptimeMillis() - bgStartTime, TimeUnit.MILLISECONDS);
        try {
            trace.put("bgMinutes", bgMinutes);
        } catch (JSONException ignore) {
        }
        // The order matters: snapshots and per-trace payloads must be in trace before
        // assembleOptional reads the "bg_" arrays from it.
        setBlackBoxTimeBgSummary(trace);
        long calculateWhiteBoxBytes = setWhiteBoxBgSummary(bgStartTime, trace);
        assembleOptional(trace, optional);
        optional.put("bgMinutesStatus", TrafficTraceUtil.calculateBgMinutesStatus(bgMinutes));
        optional.put("trace", trace);
        optional.put("whiteBoxTotal", calculateWhiteBoxBytes);
        // Share of the system total explained by the intercepted summary, with two decimals:
        // 52,428,800 of 104,857,600 bytes gives "0.50"; Locale.US keeps the dot as decimal
        // separator.
        optional.put("whiteBoxRatio", String.format(Locale.US, "%.2f", (double) calculateWhiteBoxBytes * 1.0 / totalBgMobileBytes));
        XLog.i(TAG, "reportData \u540e\u53f0\u5f00\u59cb\u65f6\u95f4:", bgStartTime, "\uff0coptional:", optional);
        Babel.logRT(new Log.Builder("").optional(optional).lv4LocalStatus(true).reportChannel(MetricsReportManager.getInstance().getCategory())
                .tag("mobile.traffic.trace.background").value(totalBgMobileBytes).build());
    }

    /**
     * 重置相关数据
     */
    private synchronized void resetData() {
        if (hasInit) {
            XLog.d(TAG , "resetData isEnableTrace:" , isEnableTrace);
            if (isEnableTrace) {
                isEnableTrace = false;
            }
            mLastUnit = null;
            totalBgMobileBytes = 0L;
            totalTxBgMobileBytes = 0L;
            totalRxBgMobileBytes = 0L;
            saveBgMobileBytesToCIP("metrics_bg_sys_traffic_new", 0L);
            saveBgMobileBytesToCIP("metrics_bg_sys_traffic_tx_new", 0L);
            saveBgMobileBytesToCIP("metrics_bg_sys_traffic_rx_new", 0L);
            bgSysSummaryList.clear();
            cleanBgSysTrace();
            bgStartTime = 0L;
            saveBgStartTimeToCIP(0L);
            mBgSysSummaryLastUnit = null;
        }
    }

    private void saveBgMobileBytesToCIP(String key, long totalBgMobileBytes) {
        if (mCipStorageCenter != null) {
            mCipStorageCenter.g0(key, totalBgMobileBytes);
        }
    }

    private void saveBgStartTimeToCIP(long bgStartTime) {
        if (mCipStorageCenter != null) {
            mCipStorageCenter.g0("bg_time", bgStartTime);
        }
    }

    /**
     * Converts the snapshot list to and from JSON; the TypeToken keeps the generic element type so
     * the map values come back as Long.
     */
    private final c0<LinkedList<HashMap<String, Long>>> serializer = new c0<LinkedList<HashMap<String, Long>>>() {
        @Override
        public LinkedList<HashMap<String, Long>> deserializeFromString(final String serializedString) {
            LinkedList<HashMap<String, Long>> list = null;
            try {
                list = gson.fromJson(serializedString, new TypeToken<LinkedList<HashMap<String, Long>>>() {
                }.getType());
            } catch (Throwable throwable) {
                // Errors are logged and null is returned; initBgSysTraceFromStorage replaces null
                // with an empty list.
                XLog.d(TAG, "deserializeFromString error:", throwable);
            }
            return list;
        }

        @Override
        public String serializeAsString(final LinkedList<HashMap<String, Long>> model) {
            return gson.toJson(model);
        }
    };

    private void saveBgSysTraceToStorage(LinkedList<HashMap<String, Long>> list) {
        l.E(Metrics.getInstance().getContext(), "metrics_bg_sys_traffic_new", 1).i0(KEY_BG_SYS_TRACE, list, serializer);
    }

    private void saveLastPageToCIP(String lastPageName) {
        if (mCipStorageCenter != null) {
            mCipStorageCenter.l0("lastPage", lastPageName);
        }
    }

    private void sendBroadCastFromType(String bgTraffic) {
        try {
            Intent intent = new Intent();
            // setPackage limits delivery to this app's own processes; the "type" extra tells the
            // receivers, which listen for the same "bgTraffic" action, what to do.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("type", bgTraffic);
            intent.setAction("bgTraffic");
            mContext.sendBroadcast(intent);
        } catch (Throwable ignore) {
        }
    }

    private void setBgStartTime() {
        long bgStartTimeCurrent = SystemClock.uptimeMillis();
        long bgStartTimeFromCIP = getBgStartTimeFromCIP();
        // 未存储过开始时间或当前uptime小于存储值（设备重启）时以当前时间为准，否则视为进程重启，沿用存储的开始时间
        if (bgStartTimeCurrent < bgStartTimeFromCIP || bgStartTimeFromCIP == 0) {
            this.bgStartTime = bgStartTimeCurrent;
            XLog.i(TAG, "setBgStartTime \u9996\u6b21\u5b89\u88c5\u6216\u8005\u6e05\u9664\u5b58\u50a8\u6216\u8005\u5207\u524d\u53f0\uff0cbgStartTimeCurrent:", bgStartTimeCurrent);
        } else if (bgStartTimeFromCIP < bgStartTimeCurrent) {
            this.bgStartTime = bgStartTimeFromCIP;
            XLog.i(TAG, "setBgStartTime \u4e3a\u8fdb\u7a0b\u91cd\u542f\uff0c\u9a6c\u4e0a\u5165\u540e\u53f0\u7684\u60c5\u51b5\uff0cbgStartTimeFromCip:", bgStartTimeFromCIP);
        }
        saveBgStartTimeToCIP(bgStartTime);
    }

    private void setBlackBoxTimeBgSummary(JSONObject trace) {
        // Each snapshot map becomes a JSON object whose "ts" is replaced with a formatted date
        // before it goes into the report.
        JSONArray jsonArray = new JSONArray(bgSysSummaryList);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                object.put("ts", TimeUtil.formatDateTime(object.getLong("ts")));
            } catch (JSONException ignore) {
            }
        }

        try {
            trace.put("bgSysSummaryList", jsonArray);
        } catch (JSONException ignore) {
        }
    }

    /**
     * 设置白盒大数据的后台信息
     *
     * @param bgStartTime 后台开始时间，相对开机时间的uptime差值
     * @param trace       trace数据
     */
    private long setWhiteBoxBgSummary(long bgStartTime, JSONObject trace) {
        long calculateSummaryBytes = 0;
        for (BgTrafficTrace bgTrafficTrace : trafficBgTraceMap.values()) {
            try {
                Object tracer = bgTrafficTrace.fetchTraceForReport(bgStartTime);
                if (tracer != null) {
                    // Each payload is stored under the trace's getName, the "bg_"-prefixed key
                    // that assembleOptional looks up.
                    trace.put(bgTrafficTrace.getName(), tracer);
                    if ("bg_interceptedSummary".equals(bgTrafficTrace.getName())) {
                        calculateSummaryBytes = TrafficTraceUtil.calFieldTotal((JSONArray) tracer, "backgroundMobileTotal");
                    }
                }
            } catch (JSONException ignore) {
            }
        }
        return calculateSummaryBytes;
    }

    @VisibleForTesting
    public synchronized void calculateBgMobileBytes(BasicTrafficUnit lastUnit) {
        if (lastUnit != null) {
            BasicTrafficUnit unit = new BasicTrafficUnit();
            provider.updateTotalTraffic(unit, true);
            long bgMobileBytes = TrafficTraceUtil.calDiffTrafficBytes(unit.backgroundMobileBytes, lastUnit.backgroundMobileBytes);
            long txBgMobileBytes = TrafficTraceUtil.calDiffTrafficBytes(unit.txBgMobileBytes, lastUnit.txBgMobileBytes);
            long rxBgMobileBytes = TrafficTraceUtil.calDiffTrafficBytes(unit.rxBgMobileBytes, lastUnit.rxBgMobileBytes);
            totalBgMobileBytes += bgMobileBytes;
            totalTxBgMobileBytes += txBgMobileBytes;
            totalRxBgMobileBytes += rxBgMobileBytes;
            if (mBgSysSummaryLastUnit == null) {
                mBgSysSummaryLastUnit = unit;
            } else {
                // Compares raw counters, not the running total: last snapshot at 20,000,000 bytes
                // and now 31,000,000 gives 11,000,000 > 10,485,760, so a snapshot is taken and
                // becomes the new baseline.
                if (unit.backgroundMobileBytes - mBgSysSummaryLastUnit.backgroundMobileBytes > UPDATE_THRESHOLD) {
                    HashMap<String, Long> map = new HashMap<>();
                    map.put("totalBytes", totalBgMobileBytes);
                    map.put("txBytes", totalTxBgMobileBytes);
                    map.put("rxBytes", totalRxBgMobileBytes);
                    map.put("ts", System.currentTimeMillis());
                    bgSysSummaryList.add(map);
                    // Other processes are told to save their traces each time a snapshot is
                    // recorded.
                    sendBroadCastFromType("saveTrace");
                    // 超过20条删除最前面的数据
                    if (bgSysSummaryList.size() > LRU_SIZE) {
                        bgSysSummaryList.removeFirst();
                    }
                    // 持久化到存储
                    saveBgSysTraceToStorage(bgSysSummaryList);
                    mBgSysSummaryLastUnit = unit;
                }
            }
            // 已经达到阈值则上报数据
            if (totalBgMobileBytes >= totalBgTrafficLimit) {
                sendBroadcastSaveTraceAndReport();
                XLog.i(TAG, "calculateBgMobileBytes \u6570\u636e\u4e0a\u62a5\uff0c\u8d85\u8fc7\u9608\u503c:", totalBgTrafficLimit, "\uff0c\u8f6e\u8be2\u7cfb\u7edf\u603b\u6d41\u91cf:", totalBgMobileBytes);
            } else {
                mLastUnit = unit;
                XLog.i(TAG, "calculateBgMobileBytes \u672a\u8fbe\u9608\u503c\u4e0d\u4e0a\u62a5\uff0c\u8f6e\u8be2\u7cfb\u7edf\u603b\u6d41\u91cf:", totalBgMobileBytes, "\uff0ctotalTxBgMobileBytes:", totalTxBgMobileBytes, "\uff0ctotalRxBgMobileBytes:", totalRxBgMobileBytes);
            }
            // Totals are persisted on every call so a restarted process picks them up in init.
            saveBgMobileBytesToCIP("metrics_bg_sys_traffic_new", totalBgMobileBytes);
            saveBgMobileBytesToCIP("metrics_bg_sys_traffic_tx_new", totalTxBgMobileBytes);
            saveBgMobileBytesToCIP("metrics_bg_sys_traffic_rx_new", totalRxBgMobileBytes);
        }
    }

    public void clearAndResetData() {
        // Trace storage is cleared on bgTrafficExecutor while resetData runs on the caller's
        // thread, so the two can finish in either order.
        bgTrafficExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (BgTrafficTrace trace : TrafficBgSysManager.getInstance().getTrafficBgTraceMap().values()) { //NOPMD
                    trace.clearTraceStorage();
                }
            }
        });
        resetData();
    }

    /**
     * Only traces whose state differs from enable are changed.
     */
    public void enableTrace(boolean enable) {
        for (final BgTrafficTrace trace : getInstance().getTrafficBgTraceMap().values()) { //NOPMD
            if (trace.getEnable() != enable) {
                trace.setEnable(enable);
            }
        }
    }

    @VisibleForTesting
    public void hornCallbackChange(Context context, boolean isSuccess, String data) {
        try {
            if (isSuccess && !TextUtils.isEmpty(data) && context != null) {
                l storage = l.E(context, METRICS_BG_MOBILE_TRAFFIC_HORN, 2);
                JSONObject config = new JSONObject(data);
                JSONObject jsonObject = config.getJSONObject(BG_MOBILE_TRAFFIC_CONFIG);
                boolean enable = jsonObject.optBoolean(ENABLE_BG_MOBILE_TRAFFIC, false);
                // The rate defaults to -1, which never exceeds RATE, so a missing rate keeps
                // monitoring off; a missing limit falls back to 100 MiB.
                double rate = jsonObject.optDouble(BG_MOBILE_TRAFFIC_RATE, -1);
                long limit = jsonObject.optLong(BG_MOBILE_TRAFFIC_LIMIT, BG_TRAFFIC_DEFAULT_LIMIT);
                JSONArray array = jsonObject.getJSONArray(BG_MOBILE_ADDITIONAL_BUSINESS);
                HashSet<String> set = new HashSet<>();
                for (int i = 0; i < array.length(); i++) {
                    set.add(array.getString(i));
                }
                // Written to the same store name and keys that isBgMobileTrafficEnable,
                // getBgTrafficLimit and getAdditionalBusiness read.
                storage.X(ENABLE_BG_MOBILE_TRAFFIC, enable);
                storage.a0(BG_MOBILE_TRAFFIC_RATE, rate);
                storage.g0(BG_MOBILE_TRAFFIC_LIMIT, limit);
                storage.n0(BG_MOBILE_ADDITIONAL_BUSINESS, set);
            }
        } catch (JSONException e) {
            XLog.e(TAG, "hornCallbackChange error:", e.getLocalizedMessage());
        }
    }

    public void init(@NonNull Context context) {
        l storage = l.E(context, "new_metrics_trace_config", 2);
        // The stored switch decides before any config callback arrives; onConfigChanged can
        // overwrite it later.
        BG_TRAFFIC_SWITCH = storage.r("bg_traffic_switch", 0);
        if (BG_TRAFFIC_SWITCH == 1) {
            XLog.i(TAG, "init \u540e\u53f0\u79fb\u52a8\u6d41\u91cf\u76d1\u63a7\u8d70\u65b0\u65b9\u6848\uff0c\u76f4\u63a5\u8fd4\u56de");
            return;
        }

        boolean enableBgMobileTraffic = isBgMobileTrafficEnable(context);
        if (!enableBgMobileTraffic) {
            return;
        }
        // mContext and the storage field are set before the receiver, listeners and worker task,
        // because all of them use these.
        mContext = context;
        mCipStorageCenter = l.D(context, "metrics_bg_sys_traffic_new");
        totalBgTrafficLimit = getBgTrafficLimit(context);
        trafficBgTraceMap.put("mtWebview", new BgTrafficTrace("mtWebview"));
        trafficBgTraceMap.put("pike", new BgTrafficTrace("pike"));
        trafficBgTraceMap.put("shark", new BgTrafficTrace("shark"));
        trafficBgTraceMap.put("cronetMetrics", new BgTrafficTrace("cronetMetrics"));
        trafficBgTraceMap.put("IMSocket", new BgTrafficTrace("IMSocket"));
        trafficBgTraceMap.put("downloadManager", new BgTrafficTrace("downloadManager"));
        trafficBgTraceMap.put("novelSummary", new BgTrafficTrace("novelSummary", null, "novel"));
        trafficBgTraceMap.put("vodSummary", new BgTrafficTrace("vodSummary", "vod", null));
        trafficBgTraceMap.put("interceptedSummary", new BgTrafficTrace("interceptedSummary"));
        trafficBgTraceMap.put("novel", new BgBusinessMobileTrafficTrace("novel"));
        trafficBgTraceMap.put("vod", new BgBusinessMobileTrafficTrace("vod"));
        trafficBgTraceMap.put("URIDetail", new BgURLDetailTrafficTrace());
        trafficBgTraceMap.put("mtlive", new BgBusinessMobileTrafficTrace("mtlive"));

        Set<String> additionalBusiness = getAdditionalBusiness(context);
        for (String business : additionalBusiness) {
            // A business with the same key as a built-in trace replaces it, since put overwrites
            // the entry.
            trafficBgTraceMap.put(business, new BgTrafficTrace(business, null, business));
        }
        registerReceiver();
        AppBus.getInstance().register((AppBus.OnForegroundListener) this);
        AppBus.getInstance().register((Application.ActivityLifecycleCallbacks) this);
        // 额外的线程执行cip读写的、获取锁的、新建provider等重操作
        Jarvis.serialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 启动时已处于后台则记录后台开始时间并开启trace
                    if (ProcessUtil.isAllProcessBg(mContext)) {
                        setBgStartTime();
                        TrafficBgSysManager.getInstance().enableTrace(true);
                    }
                    // 获取一个文件锁，只有一个进程拿到锁，目的是子线程轮询和删除数据只在获取到锁的这个进程执行
                    processLock = ProcessLock.lock(mContext, "bg_traffic_process.lock");
                    // 创建系统流量Provider
                    provider = SystemTrafficProviderFactory.create(mContext);
                    totalBgMobileBytes = getTotalBgMobileBytesFromCIP("metrics_bg_sys_traffic_new");
                    totalTxBgMobileBytes = getTotalBgMobileBytesFromCIP("metrics_bg_sys_traffic_tx_new");
                    totalRxBgMobileBytes = getTotalBgMobileBytesFromCIP("metrics_bg_sys_traffic_rx_new");
                    initBgSysTraceFromStorage();
                    XLog.i(TAG, "init \u83b7\u53d6\u5230\u8fdb\u7a0b\u9501\u7684\u8fdb\u7a0b:", ProcessUtils.getCurrentProcessName(), "\uff0ctotalBgMobileBytes:", totalBgMobileBytes, "\uff0ctotalTxBgMobileBytes:", totalTxBgMobileBytes, "\uff0ctotalRxBgMobileBytes:", totalRxBgMobileBytes);
                    DownloadReceiver.register();
                    updateSystemTrafficLoop();
                } catch (IOException ignore) {
                } finally {
                    if (processLock != null) {
                        processLock.printCacheLockMessage();
                    }
                }
            }
        });
        // hasInit becomes true once the task is queued, not when it finishes.
        hasInit = true;
        MetricXConfigManager.getInstance().register(this);
    }

    @VisibleForTesting
    public boolean isBgMobileTrafficEnable(Context context) {
        // 增加后台移动流量的horn配置
        Horn.register(METRICS_BG_MOBILE_TRAFFIC_HORN, new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String data) {
                TrafficBgSysManager.this.hornCallbackChange(context, isSuccess, data);
            }
        });
        // 获取后台上报控制horn是否打开与采样
        l horn = l.E(context, METRICS_BG_MOBILE_TRAFFIC_HORN, 2);
        boolean enableTrafficHorn = horn.g(ENABLE_BG_MOBILE_TRAFFIC, false);
        double bgMobileTrafficRate = horn.k(BG_MOBILE_TRAFFIC_RATE, -1);
        return enableTrafficHorn && bgMobileTrafficRate > RATE;
    }

    @Override
    public void onConfigChanged(@NonNull MetricXConfigBean config) {
        // A value of 1 cancels the poll and unregisters both listeners; any other value only
        // updates the field and registers nothing again.
        BG_TRAFFIC_SWITCH = config.traffic_bg_switch;
        if (BG_TRAFFIC_SWITCH == 1) {
            MetricsTrafficManager.TrafficHandler.removeCallbacks(updateTrafficRunnable);
            AppBus.getInstance().unregister((AppBus.OnForegroundListener) this);
            AppBus.getInstance().unregister((Application.ActivityLifecycleCallbacks) this);
        }
        XLog.i(TAG, "onConfigChanged BG_TRAFFIC_SWITCH:", BG_TRAFFIC_SWITCH);
    }

    @Override
    public void onForeground() {
        XLog.i(TAG, "onForeground \u5207\u5230\u524d\u53f0\uff0c\u901a\u77e5\u6240\u6709\u8fdb\u7a0b\u6e05\u9664\u6570\u636e\uff0c\u5e76\u91cd\u7f6e\u72b6\u6001\uff0chasInit:", hasInit);
        // Resets at once on the foreground event, in addition to the check the poll makes.
        sendBroadCastFromType("disableCleanResetTrace");
        resetData();
    }

    public void sendBroadcastSaveTraceAndReport() {
        Intent intent = new Intent();
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("type", "disableSaveTrace");
        intent.setAction("bgTraffic");
        // The result receiver of an ordered broadcast runs after every receiver has handled the
        // intent, so reportData runs once "disableSaveTrace" has passed through all of them;
        // unlike sendBroadCastFromType, errors here are not caught.
        mContext.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reportData();
            }
        }, null, Activity.RESULT_OK, null, null);
    }


    private Set<String> getAdditionalBusiness(Context context) {
        l horn = l.E(context, METRICS_BG_MOBILE_TRAFFIC_HORN, 2);
        // Reads the set stored by hornCallbackChange, or an empty set when none was stored.
        return horn.z(BG_MOBILE_ADDITIONAL_BUSINESS, new HashSet<String>());
    }

    private long getBgTrafficLimit(Context context) {
        l horn = l.E(context, METRICS_BG_MOBILE_TRAFFIC_HORN, 2);
        // Falls back to 100 MiB when no limit was stored.
        return horn.r(BG_MOBILE_TRAFFIC_LIMIT, BG_TRAFFIC_DEFAULT_LIMIT);
    }

    private void updateSystemTrafficLoop() {
        // First run without delay, then every UPDATE_TRAFFIC_INTERVAL; onConfigChanged removes the
        // same runnable.
        MetricsTrafficManager.TrafficHandler.scheduleAtFixedRate(updateTrafficRunnable, 0, UPDATE_TRAFFIC_INTERVAL, "allProcessBg");
    }

    /**
     * Returns the live map, so callers see and change the same entries that reports and resets
     * use.
     */
    public Map<String, BgTrafficTrace> getTrafficBgTraceMap() {
        return trafficBgTraceMap;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Each resumed activity overwrites the stored page name, which reportData sends as
        // lastPage.
        saveLastPageToCIP(AppUtils.getPageName(activity));
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    public void saveTrace() {
        // Runs asynchronously; the method returns before any trace has been saved.
        bgTrafficExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (BgTrafficTrace trace : TrafficBgSysManager.getInstance().getTrafficBgTraceMap().values()) { //NOPMD
                    trace.saveTraceToStorage();
                }
            }
        });
    }

    /**
     * Grouping key for assembleOptional; equals and hashCode ignore upTotal and downTotal so
     * records differing only in totals merge into one entry.
     */
    public static class TrafficOptionalRecord {
        public String business;
        public String channel;
        public long downTotal;
        public boolean enableBgPlay;
        public String processName;
        public long upTotal;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TrafficOptionalRecord)) {
                return false;
            }
            TrafficOptionalRecord that = (TrafficOptionalRecord)o;
            return enableBgPlay == that.enableBgPlay && Objects.equals(business, that.business) && Objects.equals(channel, that.channel) && Objects.equals(processName, that.processName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(business, channel, enableBgPlay, processName);
        }
    }
}
