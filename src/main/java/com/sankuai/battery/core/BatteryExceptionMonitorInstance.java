/*
 * Watches heat and power use in one app process and reports problems per page. init stores the
 * context and a storage handle, then start reads the remote switches, starts a background handler
 * thread, registers for foreground, background and activity callbacks, and on Android 10 and later
 * adds a thermal status listener. A rise to the severe level or above is stored in a per-page
 * ThermalStatusEvent, in the foreground or background map depending on app state, and each level's
 * ThermalInfo is filled with temperature, charging, GC, page and optional power-level detail. Each
 * move to the background reports the foreground map and clears it; reportThermalExceptionByPage
 * groups each page's levels into Fair, Serious and Critical reports. Timed checks are posted to
 * the handler as numbered messages, and activity resume and pause work runs in order on one
 * single-thread executor.
 */
package com.sankuai.battery.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.ProcessLock;
import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.util.AppUtils;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.bean.RunningAverage;
import com.sankuai.battery.event.ThermalDetail;
import com.sankuai.battery.event.ThermalStatusEvent;
import com.sankuai.battery.feature.BgCpuTimeMonitorFeature;
import com.sankuai.battery.feature.CpuFeature;
import com.sankuai.battery.feature.FeatureHelper;
import com.sankuai.battery.feature.PageFeature;
import com.sankuai.battery.feature.PageFeatureHolder;
import com.sankuai.battery.processkeepalive.KeepAliveInfo;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.sqlite.BatteryDBHelper;
import com.sankuai.battery.utils.BatteryUtils;
import com.sankuai.battery.utils.CipStorageUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

/**
 * A singleton reached through getInstance. As a BroadcastReceiver it handles only the
 * power-connected time, and as an AppBus and activity lifecycle listener it runs the foreground,
 * background and page-change logic below.
 */
public class BatteryExceptionMonitorInstance extends BroadcastReceiver implements AppBus.OnBackgroundListener, AppBus.OnForegroundListener, Application.ActivityLifecycleCallbacks {

    public static final int defaultIndex = 0;

    /**
     * 硬件异常
     */
    public final FeatureHelper hardwareFeature = new FeatureHelper();

    /**
     * Collects CPU samples per scene. It is reset on every foreground switch, and its scene name
     * is copied into thermal info whenever it holds at least one scene.
     */
    public final PageFeature pageFeature = new PageFeature();

    public final CpuFeature cpuFeature = new CpuFeature();

    public BatteryManager batteryManager;

    /**
     * Running averages keyed by page name. onActivityPaused reports a page's average when it is
     * above zero and then removes the entry, so the page's next visit starts a new average.
     */
    public final ConcurrentHashMap<String, RunningAverage> pageBgStats = new ConcurrentHashMap<>();

    /**
     * One worker thread for the activity resume and pause tasks, so a page's resume work runs
     * before the pause work queued after it.
     */
    public final ExecutorService executor = com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("battery");

    /**
     * Fragment name sent with thermal data and time-slice pages. It is reset to "default" on each
     * activity resume and read under fragmentLock.
     */
    public volatile String currentFragmentName = "default";
    public final Object fragmentLock = new Object();
    public Context context;
    /**
     * Says in which app state each check may run. start sets all five, and each use compares the
     * field with the type its branch needs, so a check runs only when its remote switch and its
     * type both match.
     */
    public FeatureSwitch.SupportType hardWareType;
    public FeatureSwitch.SupportType cpuType;
    public FeatureSwitch.SupportType powerDownType;
    public FeatureSwitch.SupportType fgElectricType;
    public FeatureSwitch.SupportType bgLongActivityType;

    /**
     * Set by onForeground and onBackground. The thermal listener runs on another thread and reads
     * this flag to pick the foreground or background event map.
     */
    public volatile boolean inBackground;
    /**
     * Guards the power receiver registration in onForeground so it happens once while the flag
     * stays true.
     */
    public volatile boolean powerDownListening;
    public HandlerThread bgThread;
    /**
     * Handler on the battery-bg thread that receives every timed check as a numbered message.
     * start must create it before any callback that posts or removes messages runs.
     */
    public BatteryHandler bgHandler;

    /**
     * Last status seen by the thermal listener, starting at 0. Each new status is compared with it
     * to tell a rise from a drop, then overwrites it.
     */
    public int lastThermalStatus;
    //app进入前台的温度
    public int foregroundTemperature;
    //app进入前台的系统时间
    public long foregroundElapsedTime;
    /**
     * Per-page thermal events gathered while in the foreground. onBackground reports and clears
     * this map, and it is the only map whose levels setThermalDuration closes.
     */
    public final ConcurrentHashMap<String, ThermalStatusEvent> fgThermalEvents = new ConcurrentHashMap<>();
    /**
     * Per-page thermal events gathered while the app is in the background, filled through
     * getOrCreateThermalEvent by the thermal listener.
     */
    public final ConcurrentHashMap<String, ThermalStatusEvent> bgThermalEvents = new ConcurrentHashMap<>();
    public CipStorage cipStorage;
    /**
     * The head of this queue is the baseline GC count. The thermal listener subtracts it from the
     * current ART GC count, and records 0 when the queue is empty.
     */
    public final ConcurrentLinkedQueue<Long> coldStartGcCounts = new ConcurrentLinkedQueue<>();

    /**
     * Page being timed for the time-slice detail. A resume replaces it when time slices are on,
     * and a pause hands it to BatteryUtils.finishPage.
     */
    public ThermalDetail.TimeSlice.Page currentPage;
    public final ArrayList pageList = new ArrayList();
    /**
     * Result of ProcessLock.lock. Only the process whose lock succeeds schedules message 7.
     */
    public ProcessLock processLock;

    /**
     * True only when the batteryEnable switch passes isFeatureEnabled.
     */
    public static boolean isBatteryEnabled() {
        return isFeatureEnabled(BatteryMonitor.batteryConfig.batteryEnable);
    }

    public static BatteryExceptionMonitorInstance getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the event stored for the page, creating and storing an empty one on first use. An
     * empty or null name is filed under "unknown". Example: two rises on the same page land in one
     * event, each under its own level key.
     */
    public static ThermalStatusEvent getOrCreateThermalEvent(String activityName, ConcurrentHashMap<String, ThermalStatusEvent> pageThermalEvents) {
        if (TextUtils.isEmpty(activityName)) {
            activityName = "unknown";
        }
        ThermalStatusEvent thermalStatusEvent;
        if (pageThermalEvents.get(activityName) == null) {
            thermalStatusEvent = new ThermalStatusEvent();
            pageThermalEvents.put(activityName, thermalStatusEvent);
        } else {
            thermalStatusEvent = pageThermalEvents.get(activityName);
        }
        return thermalStatusEvent;
    }

    /**
     * Disables the holder when it reports itself disabled. Otherwise it enables the holder with a
     * one-entry map that holds the current page name under "currentPage".
     */
    public static void dispatchPageFeature(PageFeatureHolder holder) {
        if (!holder.isEnabled()) {
            holder.disable();
        } else {
            HashMap<String, Object> pageInfo = new HashMap<>();
            pageInfo.put("currentPage", AppBus.getInstance().getCurrentPageName());
            holder.enable(pageInfo);
        }
    }

    /**
     * A switch counts as on only when its bean exists, its enable flag is set and its rate is
     * strictly above MetricsRemoteConfigV2.RATE. A rate equal to RATE leaves it off.
     */
    public static boolean isFeatureEnabled(MetricsRemoteConfigV2.BatteryBean bean) {
        return bean != null && bean.enable && bean.rate > MetricsRemoteConfigV2.RATE;
    }

    /**
     * Holder class, so the JVM builds INSTANCE once, when getInstance first touches this class.
     */
    public static final class InstanceHolder {
        public static final BatteryExceptionMonitorInstance INSTANCE = new BatteryExceptionMonitorInstance();
    }

    private BatteryExceptionMonitorInstance() {
        new CopyOnWriteArrayList<>();
    }

    /**
     * 页面名称
     */
    public final String getCurrentActivityName() {
        // When every process is in the background, this label replaces the stored name, so events
        // are grouped under "allProcessBg" instead of the last page seen.
        if (ProcessUtil.isAllProcessBg(context)) {
            return "allProcessBg";
        }
        // The stored name is written by start and by onActivityResumed. It falls back to "unknown"
        // until one of them has run.
        return CipStorageUtils.getString(context, "current_activity_name", "unknown");
    }

    public final String getFragmentName() {
        synchronized (fragmentLock) {
            return currentFragmentName;
        }
    }

    /**
     * Same rule as getCurrentActivityName, applied to the page id stored on each resume.
     */
    public final String getCurrentPageId() {
        if (ProcessUtil.isAllProcessBg(context)) {
            return "allProcessBg";
        }
        return CipStorageUtils.getString(context, "current_page_id", "unknown");
    }

    public final ThermalDetail.TimeSlice.Page getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the live list, not a copy, so callers see pages added later by onActivityPaused.
     */
    public final synchronized ArrayList getPageList() {
        return pageList;
    }

    /**
     * Must run before start and before any callback. It sets the context they all use and opens
     * the "thermal" storage that start reads.
     */
    public final void init(Context c) {
        context = c;
        cipStorage = CipStorage.getInstance(c, 2, "thermal");
    }

    /**
     * Reads the sticky battery intent without registering a receiver. EXTRA_TEMPERATURE is in
     * tenths of a degree Celsius, so 365 gives 36 after truncation. A missing extra gives -1,
     * which also truncates to 0, as does a null intent.
     */
    public final int getBatteryTemperature() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature = 0;
        if (batteryStatus != null) {
            temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        }
        int batteryDegrees = (int) (temperature / 10.0);
        return batteryDegrees;
    }

    /**
     * Requires init to have run, because context is cast to Application below.
     * BatteryMonitor.batteryConfig is read without a null check.
     */
    public final void start() {
        hardWareType = FeatureSwitch.SupportType.SupportBgType;
        cpuType = FeatureSwitch.SupportType.SupportBgAndFgType;
        powerDownType = FeatureSwitch.SupportType.SupportFgType;
        fgElectricType = FeatureSwitch.SupportType.SupportFgType;
        bgLongActivityType = FeatureSwitch.SupportType.SupportBgType;
        // The thread is started before its looper is taken for the handler, because
        // HandlerThread.getLooper returns null for a thread that is not running.
        bgThread = new HandlerThread("battery-bg");
        bgThread.start();
        bgHandler = new BatteryHandler(this, bgThread.getLooper());
        // AppBus is initialised before the three listeners below are registered with it.
        AppBus.getInstance().init((Application) context);
        batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        AppBus.getInstance().register((AppBus.OnForegroundListener) this);
        AppBus.getInstance().register((AppBus.OnBackgroundListener) this);
        AppBus.getInstance().register((Application.ActivityLifecycleCallbacks) this);
        // Seeds the stored page name with the page AppBus already knows. Thermal events raised
        // before the next resume then carry that name rather than "unknown".
        String currentPageName = AppBus.getInstance().getCurrentPageName();
        if (!TextUtils.isEmpty(currentPageName)) {
            CipStorageUtils.putString(context, "current_activity_name", currentPageName);
        }
        // Only the main process clears the shared thermal flag at startup; other processes leave
        // it as it is.
        if (ProcessUtils.isMainProcess(context)) {
            CipStorageUtils.setThermalFlag(context, false);
        }
        /**
         * 硬件异常
         */
        if (isFeatureEnabled(BatteryMonitor.batteryConfig.hardWareException) && hardWareType.equals(FeatureSwitch.SupportType.SupportBgAndFgType)) {
            // 1200000 ms is 20 minutes.
            bgHandler.sendEmptyMessageDelayed(4, 1200000L);
        }

        if (isFeatureEnabled(BatteryMonitor.batteryConfig.cpuException) && cpuType.equals(FeatureSwitch.SupportType.SupportBgAndFgType)) {
            bgHandler.sendEmptyMessage(1);
            com.sankuai.android.jarvis.Jarvis.setCpuSampleListener(new Object() {
                public final void a(long time, long cpuTime, String stack) {
                    pageFeature.record(time, cpuTime, stack);
                }
            });
        }
        // Background events saved under a key for this process name are reported as background at
        // startup. The key is removed only when parsing returns a map, so a value that fails to
        // parse stays stored.
        String pageThermalStatusMap = cipStorage.getString("bg.page.thermal.status.map" + ProcessUtils.getCurrentProcessName(), "");
        if (!TextUtils.isEmpty(pageThermalStatusMap)) {
            ConcurrentHashMap<String, ThermalStatusEvent> pageThermalEventsMap = BatteryUtils.parseThermalEvents(pageThermalStatusMap);
            if (pageThermalEventsMap != null) {
                reportThermalExceptionByPage(pageThermalEventsMap, true);
                cipStorage.remove("bg.page.thermal.status.map" + ProcessUtils.getCurrentProcessName());
            }
        }
        /**
         * 发热检测，Android 10引入
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isFeatureEnabled(BatteryMonitor.batteryConfig.thermalException)) {
            String thermalProcessName = ProcessUtils.getCurrentProcessName();
            // Thermal monitoring is skipped in one named process. A process with an empty name
            // still gets monitoring.
            if (TextUtils.isEmpty(thermalProcessName) || !thermalProcessName.equals("com.sankuai.meituan:PinProcess")) {
                KeepAliveRecorder.enableDebug();
                bgHandler.sendEmptyMessage(20);
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                    @Override
                    public void onThermalStatusChanged(int thermalStatus) {
                        // Only a rise to SEVERE or above records an event. A rise that stays
                        // below, such as 1 to 2, only updates lastThermalStatus at the end.
                        if (thermalStatus > lastThermalStatus) {
                            if (thermalStatus >= PowerManager.THERMAL_STATUS_SEVERE) {
                                ThermalStatusEvent thermalStatusEvent;
                                int temperature = getBatteryTemperature();
                                XLog.d("BatteryExceptionMonitorInstance", "thermalStatusChanged 发热状态升级需要上报，本次发热等级:", thermalStatus,
                                        "，上次发热等级:", lastThermalStatus, "，当前温度:", temperature, "，当前页面:", getCurrentActivityName());
                                // Closes the previous level's duration before the new level is
                                // recorded. This depends on lastThermalStatus still holding the
                                // old status at this point.
                                setThermalDuration(thermalStatus, "up");
                                if (inBackground) {
                                    thermalStatusEvent = getOrCreateThermalEvent(getCurrentActivityName(), bgThermalEvents);
                                } else {
                                    thermalStatusEvent = getOrCreateThermalEvent(getCurrentActivityName(), fgThermalEvents);
                                    // In the foreground the report time and the thermal flag are
                                    // also stored. A later drop clears the flag again.
                                    CipStorageUtils.putLong(context, "last_fg_thermal_reported_time", System.currentTimeMillis());
                                    CipStorageUtils.setThermalFlag(context, true);
                                }
                                if (thermalStatusEvent != null) {
                                    ConcurrentHashMap<Integer, ThermalStatusEvent.ThermalInfo> thermalInfoMap = thermalStatusEvent.getThermalInfoMap();
                                    // Reuses the info already kept for this level on this page, so
                                    // repeated rises to the same level add samples to one record.
                                    // A new info is put into the map only after it has been
                                    // filled.
                                    ThermalStatusEvent.ThermalInfo thermalInfo = thermalInfoMap.containsKey(thermalStatus) ? thermalInfoMap.get(thermalStatus) : new ThermalStatusEvent.ThermalInfo();
                                    if (thermalInfo != null) {
                                        thermalInfo.addSample();
                                        thermalInfo.addPower(context);
                                        // Samples added here are averaged later and reported as
                                        // avgTemperature and avgScreenBrightness.
                                        thermalInfo.addLevel(temperature);
                                        JSONArray sceneTypeArray = KeepAliveRecorder.collectRecords();
                                        long currentTime = System.currentTimeMillis();
                                        if (sceneTypeArray != null && sceneTypeArray.length() > 0) {
                                            thermalInfo.setSceneType(sceneTypeArray.toString());
                                        }
                                        // The foreground flag carries charging state and is
                                        // reported as isCharging. It is true while charging, or
                                        // when power was connected within the last 60 s. Example:
                                        // connected 30 s ago gives true; connected 90 s ago or
                                        // never (-1) gives false.
                                        if (BatteryUtils.isCharging(context)) {
                                            thermalInfo.setForeground(true);
                                        } else {
                                            long powerConnectedTime = CipStorageUtils.getLong(context, "power_connected_time", -1);
                                            boolean openSwitch = !(powerConnectedTime == -1 || currentTime - powerConnectedTime > 60 * 1000);
                                            thermalInfo.setForeground(openSwitch);
                                        }

                                        if (pageFeature.getSceneCount() > 0) {
                                            thermalInfo.setSceneName(pageFeature.getSceneName());
                                        }
                                        // Only in the foreground: the temperature rise since
                                        // onForeground and the ms since then. They are reported as
                                        // temperatureDiff and as temperatureTimeDiff in seconds.
                                        // Example: 38 now after 33 at foreground gives 5, and
                                        // 120000 ms becomes 120.0.
                                        if (!inBackground) {
                                            thermalInfo.setMaxLevel(temperature - foregroundTemperature);
                                            long foregroundTime = SystemClock.elapsedRealtime() - foregroundElapsedTime;
                                            thermalInfo.setStartTime(foregroundTime);
                                        }
                                        // GC count since the baseline at the queue head. It is
                                        // stored in the end-time field and reported as GCCount,
                                        // and is 0 when either value is missing.
                                        Long coldStartGcCount = coldStartGcCounts.peek();
                                        String gcCountStr = Debug.getRuntimeStat("art.gc.gc-count");
                                        thermalInfo.setEndTime(coldStartGcCount != null && !TextUtils.isEmpty(gcCountStr) ? (Long.parseLong(gcCountStr) - coldStartGcCount) : 0);
                                        // Duration holds the wall-clock time of this rise and
                                        // elapsed starts at 0. setThermalDuration later turns the
                                        // pair into the seconds spent at this level, reported as
                                        // thermalDuration.
                                        thermalInfo.setDuration(currentTime);
                                        thermalInfo.setElapsed(0);
                                        thermalInfo.setPageId(getCurrentPageId());
                                        thermalInfo.setUrl(getFragmentName());
                                        // Power-level detail is attached only while that manager
                                        // is started. reportThermalException spreads it into cpu,
                                        // memory, traffic and time-slice keys.
                                        boolean isPowerMonitorEnable = PowerLevelStatisticsManager.getInstance().isStarted();
                                        if (isPowerMonitorEnable) {
                                            thermalInfo.setDetail(PowerLevelStatisticsManager.getInstance().buildPowerLevelDetail());
                                        }
                                        // Extras from each non-null provider are added here.
                                        // reportThermalException later merges them into the report
                                        // parameters.
                                        for (BatteryMonitor.ExtraProvider provider : BatteryMonitor.getInstance().getListeners()) {
                                            if (provider == null) {
                                                continue;
                                            }
                                            final Map extra = provider.getExtras();
                                            if (extra != null) {
                                                thermalInfo.addRecord(extra);
                                            }
                                        }
                                    }
                                    if (!thermalInfoMap.containsKey(thermalStatus) && thermalInfo != null) {
                                        thermalInfoMap.put(thermalStatus, thermalInfo);
                                    }
                                    XLog.d("BatteryExceptionMonitorInstance", "setLiveStatus enableOpenSwitch:", Boolean.FALSE);
                                }
                                // Uptime and process CPU time taken now are passed to
                                // ThermalStatusTask, which runs on the handler 1 s later.
                                long startTime = SystemClock.uptimeMillis();
                                long cpuTime = android.os.Process.getElapsedCpuTime();
                                bgHandler.postDelayed(new ThermalStatusTask(BatteryExceptionMonitorInstance.this, startTime, cpuTime), 1000);

                                // Maps the status to its PowerManager constant name for the log
                                // only; an unknown value logs as "NULL".
                                String thermalState = null;
                                switch (thermalStatus) {
                                    case PowerManager.THERMAL_STATUS_NONE:
                                        thermalState = "THERMAL_STATUS_NONE";
                                        break;
                                    case PowerManager.THERMAL_STATUS_LIGHT:
                                        thermalState = "THERMAL_STATUS_LIGHT";
                                        break;
                                    case PowerManager.THERMAL_STATUS_MODERATE:
                                        thermalState = "THERMAL_STATUS_MODERATE";
                                        break;
                                    case PowerManager.THERMAL_STATUS_SEVERE:
                                        thermalState = "THERMAL_STATUS_SEVERE";
                                        break;
                                    case PowerManager.THERMAL_STATUS_CRITICAL:
                                        thermalState = "THERMAL_STATUS_CRITICAL";
                                        break;
                                    case PowerManager.THERMAL_STATUS_EMERGENCY:
                                        thermalState = "THERMAL_STATUS_EMERGENCY";
                                        break;
                                    case PowerManager.THERMAL_STATUS_SHUTDOWN:
                                        thermalState = "THERMAL_STATUS_SHUTDOWN";
                                        break;
                                    default:
                                        thermalState = "NULL";
                                        break;
                                }
                                //上报发热状态、发热时的页面、发热时的电池温度
                                XLog.i("BatteryExceptionMonitorInstance", "reportThermalLogan thermalState =", thermalState, "，temperature =", temperature, "，page =", getCurrentActivityName());

                            }
                        } else if (thermalStatus < lastThermalStatus) {
                            XLog.d("BatteryExceptionMonitorInstance", "thermalStatusChanged 发热状态降级，本次发热等级:", thermalStatus,
                                    "，上次发热等级:", lastThermalStatus, "，当前页面:", getCurrentActivityName());
                            // A drop closes the duration of the level being left and clears the
                            // thermal flag. An unchanged status does neither and is only stored
                            // below.
                            setThermalDuration(thermalStatus, "down");
                            CipStorageUtils.setThermalFlag(context, false);
                        }
                        // Updated after every branch, including unchanged statuses and rises below
                        // SEVERE, so the next call compares against the latest status.
                        lastThermalStatus = thermalStatus;
                    }
                });
                // Registers this singleton for power-connected broadcasts, so onReceive stores the
                // time that the charging check above reads. A failed registration is ignored.
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction(Intent.ACTION_POWER_CONNECTED);
                try {
                    context.registerReceiver(InstanceHolder.INSTANCE, intentFilter2);
                } catch (Exception ignore) {
                }
                XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启发热异常监控");
            } else {
                XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启发热异常监控开关未开");
            }
        } else {
            XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启发热异常监控开关未开");
        }
        tryProcessLock();
        // The power-drop check starts only when its switch is on and its type is foreground-only,
        // and not in the one excluded process.
        if (isFeatureEnabled(BatteryMonitor.batteryConfig.powerDownException) && powerDownType.equals(FeatureSwitch.SupportType.SupportFgType)) {
            String processName = ProcessUtils.getCurrentProcessName();
            if (TextUtils.isEmpty(processName) || !processName.equals("com.sankuai.meituan:PinProcess")) {
                BatteryLevelReceiver.getInstance().register(context);
                bgHandler.sendEmptyMessage(13);
                XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启掉电率监控");
            } else {
                XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 掉电率监控开关未开");
            }
        } else {
            XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 掉电率监控开关未开");
        }

        // powerLevelStatistics is checked with its own enable flag, not isFeatureEnabled, so its
        // rate plays no part here.
        boolean isPowerMonitorEnable = BatteryMonitor.batteryConfig.powerLevelStatistics != null && BatteryMonitor.batteryConfig.powerLevelStatistics.enable;
        if (isPowerMonitorEnable) {
            String processName = ProcessUtils.getCurrentProcessName();
            if (TextUtils.isEmpty(processName) || !processName.equals("com.sankuai.meituan:PinProcess")) {
                PowerLevelStatisticsManager.getInstance().start(context);
                XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 开启功耗水位和发热概率监控");
            } else {
                XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 功耗水位和发热概率监控开关未开");
            }
        } else {
            XLog.d("BatteryExceptionMonitorInstance", "startBatteryExceptionMonitor 功耗水位和发热概率监控开关未开");
        }
    }

    /**
     * Returns at once unless the bgLongActivity switch is on and its type is background-only. The
     * lock attempt then runs on a shared executor, not on the caller's thread.
     */
    public final void tryProcessLock() {
        if (!isFeatureEnabled(BatteryMonitor.batteryConfig.bgLongActivity)) {
            return;
        }
        if (bgLongActivityType == null || !bgLongActivityType.equals(FeatureSwitch.SupportType.SupportBgType)) {
            return;
        }
        Runnable lockRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A lock file lets only one process win. That process alone schedules message
                    // 7 after 60 s; a lock that fails or throws is only logged.
                    processLock = ProcessLock.lock(context, "bg_long_activity.lock");
                    if (processLock != null && processLock.isLockSuccess()) {
                        bgHandler.sendEmptyMessageDelayed(7, 60000L);
                        XLog.i("BatteryExceptionMonitorInstance", "tryProcessLock 后台活动时间指标，成功获取到进程锁的进程:", ProcessUtils.getCurrentProcessName());
                    } else {
                        XLog.i("BatteryExceptionMonitorInstance", "tryProcessLock 后台活动时间指标，未获取到进程锁的进程:", ProcessUtils.getCurrentProcessName());
                    }
                } catch (IOException e) {
                    XLog.e("BatteryExceptionMonitorInstance", "tryProcessLock 后台活动时间指标，获取进程锁异常:", e.getLocalizedMessage(), "，当前进程:", ProcessUtils.getCurrentProcessName());
                }
            }
        };
        com.sankuai.android.jarvis.Jarvis.sharedExecutor().execute(lockRunnable);
    }

    public final void tryReportData() {
        // Today's date is stored before any check, so even the early returns below record this
        // start as the last cold start.
        String lastColdStartDate = CipStorageUtils.getString(context, "last_cold_start_date", "");
        String currentDate = TimeUtil.currentSysDate();
        CipStorageUtils.putString(context, "last_cold_start_date", currentDate);
        // With no earlier date the database is wiped and nothing is reported.
        if (TextUtils.isEmpty(lastColdStartDate)) {
            BatteryDBHelper.getInstance(context).deleteAll();
            XLog.i("BatteryExceptionMonitorInstance", "tryReportData lastColdStartDate为空，直接返回，并清理历史数据库");
            return;
        }
        List<String> dateList = TimeUtil.getDatesBetween(lastColdStartDate, currentDate);
        // One entry means both cold starts fall on the same day.
        if (dateList.size() == 1) {
            XLog.i("BatteryExceptionMonitorInstance", "tryReportData 两次冷启动为同一天，直接返回");
            return;
        }
        // Every entry except the last is reported. With three entries, the first two are reported
        // and the last, the current date, is skipped.
        int end = dateList.size() - 1;
        for (int i = 0; i < end; i++) {
            String date = dateList.get(i);
            // initHolder runs before each tryReportBgLongActivity call, once per date reported.
            BgCpuTimeMonitorFeature.initHolder();
            BgCpuTimeMonitorFeature.tryReportBgLongActivity(context, date);
        }
    }

    @Override
    public final void onForeground() {
        // Stores the foreground time in this cold start's keep-alive records before the other
        // checks run.
        updateKeepAliveTime("onForeground");

        if (isFeatureEnabled(BatteryMonitor.batteryConfig.hardWareException) && hardWareType.equals(FeatureSwitch.SupportType.SupportBgType)) {
            // Cancels the pending message 4 and resets the hardware counters, so the next
            // background stint starts fresh.
            bgHandler.removeMessages(4);
            hardwareFeature.reset();
        }

        if (isFeatureEnabled(BatteryMonitor.batteryConfig.cpuException) && cpuType.equals(FeatureSwitch.SupportType.SupportBgType)) {
            bgHandler.removeMessages(1);
        }

        // Scene data from the last stint is cleared on every foreground switch, whatever the
        // switches say.
        pageFeature.reset();

        if (isFeatureEnabled(BatteryMonitor.batteryConfig.bgLongActivity) && bgLongActivityType.equals(FeatureSwitch.SupportType.SupportBgType)) {
            // Cancels the pending message 14 and resets the background activity counters.
            bgHandler.removeMessages(14);
            BgCpuTimeMonitorFeature.initHolder();
            BgCpuTimeMonitorFeature.InstanceHolder.instance.reset();
        }

        inBackground = false;
        // Baselines that the thermal listener uses for temperatureDiff and temperatureTimeDiff.
        foregroundTemperature = getBatteryTemperature();
        foregroundElapsedTime = SystemClock.elapsedRealtime();

        // powerDownListening stops later foreground switches from registering the receiver again
        // while it stays true.
        if (isFeatureEnabled(BatteryMonitor.batteryConfig.powerDownException) && powerDownType.equals(FeatureSwitch.SupportType.SupportFgType) && !powerDownListening) {
            registerPowerReceiver();
            powerDownListening = true;
            XLog.d("BatteryExceptionMonitorInstance", "onForeground 切到前台，开启掉电率监听");
        }
    }

    @Override
    public final void onBackground() {
        updateKeepAliveTime("onBackground");

        if (isFeatureEnabled(BatteryMonitor.batteryConfig.hardWareException) && hardWareType.equals(FeatureSwitch.SupportType.SupportBgType)) {
            // 1200000 ms is 20 minutes after going to the background; onForeground cancels the
            // message if the app returns first.
            bgHandler.sendEmptyMessageDelayed(4, 1200000L);
        }

        if (isFeatureEnabled(BatteryMonitor.batteryConfig.bgLongActivity) && bgLongActivityType.equals(FeatureSwitch.SupportType.SupportBgType)) {
            XLog.d("BatteryExceptionMonitorInstance", "切换到后台，开启超长活动轮训");
            // The first check runs 60 s after going to the background; onForeground removes it if
            // the app returns first.
            bgHandler.sendEmptyMessageDelayed(14, 60000L);
        } else {
            XLog.d("BatteryExceptionMonitorInstance", "切换到后台，不开启轮训，开关状态:", isFeatureEnabled(BatteryMonitor.batteryConfig.bgLongActivity));
        }

        if (isFeatureEnabled(BatteryMonitor.batteryConfig.cpuException) && cpuType.equals(FeatureSwitch.SupportType.SupportBgType)) {
            // 3 * 60 * 1000 ms is 3 minutes.
            bgHandler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
        }

        // Set before reporting, so any rise that arrives from now on goes to the background map.
        inBackground = true;

        // Foreground events are reported with isBg false and then cleared, so each foreground
        // stint is reported once.
        reportThermalExceptionByPage(fgThermalEvents, false);
        fgThermalEvents.clear();
    }

    /**
     * Registers BatteryLevelReceiver for battery level and plug changes; a failed registration is
     * swallowed.
     */
    public final void registerPowerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        try {
            context.registerReceiver(BatteryLevelReceiver.getInstance(), intentFilter);
        } catch (Exception ignore) {
        }
    }

    /**
     * Each page produces up to three reports: level 3 as "Fair", level 4 as "Serious", and all
     * levels 5 and above summed into one "Critical". Levels below 3 are skipped. Example: {3:2,
     * 5:1, 6:4} gives Fair with count 2, and Critical with count 5 and JSON {"5":1,"6":4}.
     */
    public static void reportThermalExceptionByPage(ConcurrentHashMap<String, ThermalStatusEvent> pageThermalEvents, boolean inBackground) {
        XLog.d("BatteryExceptionMonitorInstance", "reportThermalExceptionByPage 发热异常事件记录数量:", pageThermalEvents.size());
        Iterator stringThermalStatusEventIterator = pageThermalEvents.entrySet().iterator();
        while (stringThermalStatusEventIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) stringThermalStatusEventIterator.next();
            String pageName = (String) entry.getKey();
            ThermalStatusEvent pageThermalStatusEvent = (ThermalStatusEvent) entry.getValue();
            // params holds the keys shared by all reports for this page. Each level is reported
            // with its own copy, so keys put for one level do not reach the next.
            HashMap params = com.alibaba.android.bindingx.core.internal.b.mapOf("pageName", pageName);
            params.put("isBg", inBackground);
            pageThermalStatusEvent.getThermalStatus();
            int mediumCount = 0;
            ThermalStatusEvent.ThermalInfo mediumInfo = null;
            JsonObject criticalJson = new JsonObject();
            for (Map.Entry<Integer, ThermalStatusEvent.ThermalInfo> entry1 : pageThermalStatusEvent.getThermalInfoMap().entrySet()) {
                int thermal = entry1.getKey();
                ThermalStatusEvent.ThermalInfo thermalInfo = entry1.getValue();
                String desc = String.valueOf(thermal);
                // Each level's JSON holds only its own sample count, keyed by the level number as
                // text.
                JsonObject log = new JsonObject();
                log.addProperty(desc, thermalInfo.getSampleCount());
                if (thermal == 3) {
                    reportThermalException(new HashMap(params), "Fair", thermalInfo.getSampleCount(), log.toString(), thermalInfo);
                } else if (thermal == 4) {
                    reportThermalException(new HashMap(params), "Serious", thermalInfo.getSampleCount(), log.toString(), thermalInfo);
                } else if (thermal >= 5) {
                    // Critical detail comes from whichever level of 5 or more the map visits last;
                    // only the sample counts are summed across those levels.
                    mediumInfo = thermalInfo;
                    mediumCount = mediumCount + thermalInfo.getSampleCount();
                    criticalJson.addProperty(desc, thermalInfo.getSampleCount());
                }
            }
            //5及以上，都算作critical等级，执行上报逻辑
            if (mediumCount > 0) {
                reportThermalException(new HashMap(params), "Critical", mediumCount, criticalJson.toString(), mediumInfo);
            }
        }
    }

    /**
     * Adds the info's fields to params under report names, then tags the report and sends it. With
     * a null info, only thermalStatus and processName are added and the last argument stays empty.
     */
    public static void reportThermalException(HashMap params,
                                              String logTag,
                                              Integer ot,
                                              String json,
                                              ThermalStatusEvent.ThermalInfo mediumInfo) {
        String mediaInfo = "";
        if (null != mediumInfo) {
            params.put("avgTemperature", mediumInfo.getAverageLevel());
            params.put("avgScreenBrightness", mediumInfo.getAveragePower());
            params.put("isCharging", mediumInfo.isForeground());
            int temperatureDiff = mediumInfo.getMaxLevel();
            // The time difference is added only when the temperature rose. A background info, or a
            // foreground one with no rise, leaves both keys out.
            if (temperatureDiff > 0) {
                params.put("temperatureDiff", temperatureDiff);
                params.put("temperatureTimeDiff", mediumInfo.getStartTime() / 1000.0);
            }
            // mediaInfo is reused. The scene type goes into params, then the scene name replaces
            // it and is what BatteryReportUtils receives as the last argument.
            mediaInfo = mediumInfo.getSceneType();
            if (!TextUtils.isEmpty(mediaInfo)) {
                params.put("mediaInfo", mediaInfo);
            }
            mediaInfo = mediumInfo.getSceneName();
            params.put("GCCount", mediumInfo.getEndTime());
            params.put("time", TimeUtil.formatTimeStamp(mediumInfo.getDuration()));
            //发热持续时间
            params.put("thermalDuration", mediumInfo.getElapsed());
            //发热状态变化原因
            params.put("thermalStatusChangeReason", mediumInfo.getLabel());
            params.put("pageId", mediumInfo.getPageId());
            //当前的Fragment
            params.put("fragmentName", mediumInfo.getUrl());
            // If reading the hardware name fails, the error is logged, the key is left out and the
            // report still goes out.
            try {
                params.put("cpuHardware", DeviceUtil.getHardwareName());
            } catch (Throwable throwable) {
                XLog.e("BatteryExceptionMonitorInstance", "reportThermalException getHardwareName error:", throwable.getLocalizedMessage());
            }
            ArrayList<Map> maps = mediumInfo.getRecords();
            // Provider extras are merged in order, so a later map overwrites an earlier map's
            // value for the same key. A map that throws while being merged is skipped.
            for (Map map : maps) {
                try {
                    params.putAll(map);
                } catch (Throwable ignore) {
                }
            }
            // The detail exists only if the power-level monitor was started at the time of the
            // rise. Time slices are serialised to JSON with Gson.
            ThermalDetail thermalDetail = mediumInfo.getDetail();
            if (thermalDetail != null) {
                params.put("cpuScore", thermalDetail.getCpuScore());
                params.put("cpuUsageAverage", thermalDetail.getCpuUsageAverage());
                params.put("cpuUsageMax", thermalDetail.getCpuUsageMax());
                params.put("locationCount", thermalDetail.getLocationCount());
                params.put("locationScore", thermalDetail.getLocationScore());
                params.put("memoryScore", thermalDetail.getMemoryScore());
                params.put("memoryUsageAverage", thermalDetail.getMemoryUsageAverage());
                params.put("memoryUsageMax", thermalDetail.getMemoryUsageMax());
                params.put("sysMaxMemory", Runtime.getRuntime().maxMemory());
                params.put("powerLevel", thermalDetail.getPowerLevel());
                params.put("requestCount", thermalDetail.getRequestCount());
                params.put("requestCountScore", thermalDetail.getRequestCountScore());
                params.put("topRequestURIs", thermalDetail.getTopRequestURIs());
                params.put("topTrafficURIs", thermalDetail.getTopTrafficURIs());
                params.put("trafficReceive", thermalDetail.getTrafficReceive());
                params.put("trafficSend", thermalDetail.getTrafficSend());
                params.put("trafficTotal", thermalDetail.getTrafficTotal());
                params.put("trafficScore", thermalDetail.getTrafficScore());
                params.put("babelCount", thermalDetail.getBabelCount());
                params.put("timeSlices", new Gson().toJson(thermalDetail.getTimeSlices()));
            }
        }
        // Put last, so these two keys override any provider extra of the same name.
        params.put("thermalStatus", logTag);
        params.put("processName", ProcessUtils.getCurrentProcessName());
        BatteryReportUtils.reportThermalException(params, ot, json, mediaInfo);
    }

    /**
     * Closes the level being left on each foreground page. For the info at lastThermalStatus that
     * has no elapsed time yet, elapsed becomes whole seconds since its stored start, and the label
     * records "up" or "down". Example: started at 1000000 ms, now 1045500 ms gives 45. Background
     * events and already closed infos are untouched; currentIndex is only logged.
     */
    public final void setThermalDuration(int currentIndex, String cause) {
        Iterator stringThermalStatusEventIterator = fgThermalEvents.entrySet().iterator();
        while (stringThermalStatusEventIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) stringThermalStatusEventIterator.next();
            ThermalStatusEvent pageThermalStatusEvent = (ThermalStatusEvent) entry.getValue();
            ThermalStatusEvent.ThermalInfo thermalInfo = pageThermalStatusEvent.getThermalInfoMap().get(lastThermalStatus);
            if (thermalInfo == null) {
                continue;
            }
            if (thermalInfo.getElapsed() == 0) {
                long duration = (System.currentTimeMillis() - thermalInfo.getDuration()) / 1000;
                thermalInfo.setElapsed(duration);
                thermalInfo.setLabel(cause);
                XLog.i("BatteryExceptionMonitorInstance", "setThermalDuration 发热等级从", lastThermalStatus, "级变化到", currentIndex, "级，在", lastThermalStatus, "级发热的持续时间为:", duration, "s，记录上个发热等级的页面为:", entry.getKey());
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only power-connected broadcasts are handled. Their time is stored for the charging check
        // in the thermal listener, and other actions are ignored.
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            long time = System.currentTimeMillis();
            CipStorageUtils.putLong(context, "power_connected_time", time);
            return;
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        // The work runs on the executor, not on the main thread. A page without a name is skipped
        // entirely.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String pageNameInstance = AppUtils.getPageName(activity);
                if (TextUtils.isEmpty(pageNameInstance)) {
                    return;
                }
                String pageIdInstance = AppUtils.getPageNickname(activity);
                // These stored values back getCurrentActivityName and getCurrentPageId, which name
                // the page of each thermal event.
                CipStorageUtils.putString(context, "current_activity_name", pageNameInstance);
                CipStorageUtils.putString(context, "current_page_id", pageIdInstance);
                // Each new activity starts with the default fragment name, written under the same
                // lock getFragmentName reads with.
                synchronized (fragmentLock) {
                    currentFragmentName = "default";
                }
                if (isFeatureEnabled(BatteryMonitor.batteryConfig.fgElectricException) && fgElectricType.equals(FeatureSwitch.SupportType.SupportFgType)) {
                    // Sends message 10 carrying the page name; the pause task removes it if it is
                    // still queued.
                    final Message message = bgHandler.obtainMessage();
                    message.obj = pageNameInstance;
                    message.what = 10;
                    bgHandler.sendMessage(message);
                }
                boolean isPowerMonitorEnable = PowerLevelStatisticsManager.getInstance().isStarted();
                //时间片监控打开时才记录页面信息
                if (isPowerMonitorEnable && BatteryMonitor.batteryConfig.powerLevelStatistics.timeSlicesEnable) {
                    // A new Page with its start time, both formatted and in raw ms, is kept as
                    // currentPage until the pause task closes it.
                    currentPage = new ThermalDetail.TimeSlice.Page();
                    currentPage.setPageName(pageNameInstance);
                    currentPage.setPageId(pageIdInstance);
                    currentPage.setFragmentName(getFragmentName());
                    long time = System.currentTimeMillis();
                    currentPage.setStartTime(TimeUtil.formatTimeStamp(time));
                    currentPage.setStartTimestamp(time);
                    XLog.d("BatteryExceptionMonitorInstance", "onActivityResumed 进入页面，记录当前页面信息:", pageNameInstance);
                }
            }
        };
        executor.execute(task);
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String pageNameInstance = AppUtils.getPageName(activity);
                if (TextUtils.isEmpty(pageNameInstance)) {
                    return;
                }
                if (isFeatureEnabled(BatteryMonitor.batteryConfig.fgElectricException) && fgElectricType.equals(FeatureSwitch.SupportType.SupportFgType)) {
                    // Removes pending message 10 first. The page's average is reported only if it
                    // is positive and is then dropped; an average of zero stays in the map.
                    bgHandler.removeMessages(10);
                    RunningAverage average = pageBgStats.get(pageNameInstance);
                    if (average != null) {
                        long elapsed = average.getAverage();
                        if (elapsed > 0) {
                            final HashMap params = com.alibaba.android.bindingx.core.internal.b.mapOf("pageName", pageNameInstance);
                            params.put("fgElectricStats", elapsed);
                            BatteryReportUtils.reportFgElectricStats(params);
                            pageBgStats.remove(pageNameInstance);
                        }
                    }
                }
                boolean isPowerMonitorEnable = PowerLevelStatisticsManager.getInstance().isStarted();
                //时间片监控打开时才记录页面信息
                if (isPowerMonitorEnable && BatteryMonitor.batteryConfig.powerLevelStatistics.timeSlicesEnable) {
                    // Closes the current page at the pause time through BatteryUtils.finishPage,
                    // together with the page list.
                    BatteryUtils.finishPage(currentPage, pageList, System.currentTimeMillis());
                    XLog.d("BatteryExceptionMonitorInstance", "onActivityPaused 离开页面，记录当前页面信息:", pageNameInstance, "，pageList大小:", pageList.size());
                }
            }
        };
        executor.execute(task);
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Writes the switch time into this process's keep-alive records for the current cold start. It
     * returns early when the feature is off, when no start time is stored (-1) or when there are
     * no records.
     */
    public final void updateKeepAliveTime(String status) {
        String processName;
        boolean enable = KeepAliveRecorder.refreshKeepAliveEnabled(context);
        if (!enable) {
            return;
        }
        //获取进程名称
        processName = ProcessUtils.getCurrentProcessName();
        //从存储里拿到当前冷启动时间和保活记录
        long currentColdStartTime = CipStorageUtils.getLong(context, "current_cold_start_time_" + context.getPackageName(), -1);
        List<KeepAliveInfo> infoList = CipStorageUtils.getKeepAliveInfoList(context, processName);
        if (currentColdStartTime == -1 || infoList.isEmpty()) {
            return;
        }
        //每一次切换到前台或后台，都需要更新时间
        for (KeepAliveInfo keepAliveInfo : infoList) {
            // Only records of the current cold start are changed, and the whole list is saved
            // after each match.
            if (currentColdStartTime == keepAliveInfo.currentColdStartTime) {
                // Any status other than "onBackground" counts as a foreground switch.
                if (status.equals("onBackground")) {
                    keepAliveInfo.setLastOnBackgroundTime(System.currentTimeMillis());
                } else {
                    keepAliveInfo.setLastOnForegroundTime(System.currentTimeMillis());
                }
                CipStorageUtils.saveKeepAliveInfoList(context, infoList, processName);
            }
        }
    }
}
