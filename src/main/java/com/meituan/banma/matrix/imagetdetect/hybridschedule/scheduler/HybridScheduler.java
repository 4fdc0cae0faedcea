/*
 * Decides where a job runs and hands it off. schedule() collects a factor map from config, network
 * type, flow budget, device state and the job's control block, evaluates the configured hybrid
 * rule over that map with an RPN evaluator, and dispatches on the numeric result: 1 for the
 * mobile-network sub-scheduler, 2 for WiFi, 3 for detection. Each dispatch stamps the control
 * block's type, state and expiry, saves it, sets the sub-scheduler's timeout and wraps the
 * caller's callback. The shared trafficLightConfig must be set before schedule() runs, and the
 * setters plug concrete implementations into the sub-schedulers.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.autofuse.AlgRuntimeInfo;
import com.meituan.banma.matrix.autofuse.AlgRuntimeTracker;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinding;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.iotengine.bridge.NativeEvaluate;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;
import com.meituan.banma.matrix.iotengine.monitor.perf.MatrixPerfManager;
import com.meituan.banma.matrix.iotengine.monitor.perf.cpu.CpuUsageProviderFactory;
import com.meituan.banma.matrix.iotengine.utils.NetworkUtils;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class HybridScheduler implements Scheduler {
    private static final String TAG = "HybridScheduler";
    /**
     * ************************ Factors ***************************
     */
    // 移动流量开关
    public static final String MOBILE_NET_SCHEDULE_SWITCH = "mobileNetSwitch";
    // 剩余流量预算
    public static final String MOBILE_NET_LEFT_FLOW = "mobileNetLeftFlow";
    // 视频大小
    public static final String VIDEO_SIZE = "videoSize";
    // 是否有移动流量
    public static final String MOBILE_NET_STATUS = "mobileNetStatus";
    // 调度次数
    public static final String SCHEDULE_TIMES = "scheduleTimes";
    // WiFi 开关
    public static final String WIFI_SWITCH = "wifiSwitch";
    // WiFi 状态
    public static final String WIFI_STATUS = "wifiStatus";
    // WiFi 上次连接时间与现在时间间隔
    public static final String WIFI_LAST_CONNECT_TIME = "wifiLastConnectTime";
    // WiFi 习惯连接时间与现在时间间隔
    public static final String WIFI_USUALLY_CONNECT_TIME = "wifiUsuallyConnectTime";
    // 距离  Deadline 剩余时间
    public static final String SLA_LEFT_TIME = "slaLeftTime";
    // Matrix 调度打开总开关
    public static final String MATRIX_SWITCH = "matrixSwitch";
    // 触发熔断
    public static final String MATRIX_FUSE_STATUS = "fuseStatus";
    // 电池电量
    public static final String BATTERY = "battery";
    // APP剩余可用内存
    public static final String APP_LEFT_MEMORY = "appLeftMemory";
    // CPU使用率
    public static final String CPU_USAGE = "cpuUsage";
    // 电池温度
    public static final String TEMPERATURE = "temperature";

    /**
     * ************************ Rules ***************************
     */
    public static final String MOBILE_NET_SCHEDULE_RULE = "mobileNetScheduleRule";
    public static final String WIFI_NET_SCHEDULE_RULE = "wifiNetScheduleRule";
    public static final String MATRIX_DETECT_SCHEDULE_RULE = "matrixDetectScheduleRule";

    /**
     * Sub-schedulers are created once in the constructor and reused for every schedule() call;
     * their timeout, and for WiFi the status, is overwritten on each dispatch.
     */
    private MobileNetScheduler mobileNetScheduler;
    private WiFiScheduler wifiNetScheduler;
    private MatrixScheduler matrixScheduler;

    /**
     * Filled through scene binding and read on every schedule() for switches, timeouts and the
     * rule text, so it must be non-null before schedule() is called.
     */
    @SceneBind
    public TrafficLightConfig trafficLightConfig;

    public HybridScheduler() {
        // Binding runs before the sub-schedulers are built; matrixScheduler is the only
        // sub-scheduler given an init() call here.
        SceneBinding.bind(this);
        mobileNetScheduler = new MobileNetScheduler();
        wifiNetScheduler = new WiFiScheduler();
        matrixScheduler = new MatrixScheduler();
        matrixScheduler.init();
    }

    /**
     * Builds the variable map the rule expression reads, keyed by the factor constants above;
     * values are ints, longs, doubles or floats depending on their source, and the whole map is
     * logged as JSON.
     */
    private Map<String, Object> generateScheduleFactor(ScheduleControlBlock scb) {
        Map<String, Object> factor = new HashMap<>();
        int networkType = NetworkUtils.getNetworkType(CommonAgent.getApplication());
        factor.put(MOBILE_NET_SCHEDULE_SWITCH, trafficLightConfig.MOBILE_NET_SWITCH);
        factor.put(MOBILE_NET_LEFT_FLOW, getMobileNetLeftFlow());
        factor.put(VIDEO_SIZE, scb.size);
        // Network type is read once, so the mobile and WiFi flags come from the same sample: type
        // 0 gives mobileNetStatus 1, type 1 gives wifiStatus 1, and any other type leaves both at
        // 0.
        factor.put(MOBILE_NET_STATUS, networkType == 0 ? 1 : 0);
        factor.put(SCHEDULE_TIMES, scb.scheduleTimes);
        factor.put(WIFI_SWITCH, TrafficLightConfig.WIFI_NET_SWITCH);
        factor.put(WIFI_STATUS, networkType == 1 ? 1 : 0);
        factor.put(WIFI_LAST_CONNECT_TIME, wifiNetScheduler.getWifiLastConnectTimeInterval());
        factor.put(WIFI_USUALLY_CONNECT_TIME, wifiNetScheduler.getWifiUsuallyConnectTimeInterval());
        // Division binds tighter than subtraction, so the current time is converted to whole
        // minutes and then subtracted from slaExpireTime; e.g. slaExpireTime 29000000 at 28999940
        // minutes gives 60.
        factor.put(SLA_LEFT_TIME, scb.slaExpireTime - AppClock.currentTimeMillis() / 60 / 1000);
        factor.put(MATRIX_SWITCH, trafficLightConfig.MATRIX_DETECT_SWITCH);
        factor.put(MATRIX_FUSE_STATUS, getMatrixFuseStatus());
        factor.put(BATTERY, getBattery());
        factor.put(APP_LEFT_MEMORY, getAppLeftMemory());
        factor.put(CPU_USAGE, getCpuUsage());
        factor.put(TEMPERATURE, getTemperature());
        LogUtils.d(TAG, "schedule factor " + IotJson.toJson(factor));
        return factor;
    }

    /**
     * Returns the heap still available to the app in MB: room left to grow (max minus total) plus
     * free space inside the current heap. Example: max 512, total 200, free 40 gives 352. Returns
     * 0 when the system reports low memory or on any error.
     */
    public static long getAppLeftMemory() {
        try {
            ActivityManager am =
                    (ActivityManager) CommonAgent.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            Runtime rt = Runtime.getRuntime();
            // 最大分配内存
            final long maxMemory = rt.maxMemory() / 1024 / 1024;
            // 总分配内存
            final long totalMemory = rt.totalMemory() / 1024 / 1024;
            // 剩余空闲内存
            final long freeMemory = rt.freeMemory() / 1024 / 1024;
            return mi.lowMemory ? 0 : maxMemory - totalMemory + freeMemory;
        } catch (Throwable e) {
            LogUtils.e(TAG, "get app can use memory error " + e);
            return 0;
        }
    }

    public static int getBattery() {
        double battery = MatrixPerfManager.getInstance().batteryLevel();
        if (battery > 0) {
            return (int) battery;
        }
        try {
            // Registering a null receiver for the sticky battery-changed broadcast only returns
            // the last such intent; it is read only when the perf manager reports no positive
            // level.
            Intent batteryIntent = CommonAgent.getApplication().registerReceiver(
                    null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        } catch (Throwable e) {
            LogUtils.e(TAG, "get battery level error " + e);
            // Falls back to a mid level of 50 when the intent cannot be read.
            return 50;
        }
    }

    /**
     * Prefers the perf manager's reading; a value of 0 or below triggers a direct sample from a
     * newly created provider, and 30 is returned if that throws.
     */
    public static float getCpuUsage() {
        double cpuUsagePercent = MatrixPerfManager.getInstance().cpuUsage();
        if (cpuUsagePercent > 0) {
            return (float) cpuUsagePercent;
        }
        try {
            return (float) CpuUsageProviderFactory.create().getCpuUsagePercent();
        } catch (Throwable e) {
            LogUtils.e(TAG, "get cpu usage error " + e);
        }
        return (float) 30;
    }

    /**
     * Returns the fused flag recorded for the TRAFFIC_LIGHT_DETECT algorithm, or 0 when nothing is
     * tracked for it.
     */
    private int getMatrixFuseStatus() {
        AlgRuntimeInfo info = AlgRuntimeTracker.getInstance().getAlgRuntimeInfo("TRAFFIC_LIGHT_DETECT");
        if (info != null) {
            return info.fused;
        } else {
            return 0;
        }
    }

    /**
     * Reads the latest single value of the mobile_net_left_flow feature and uses it only when the
     * result is an array whose first element is a Double; otherwise the budget defaults to 1000.
     */
    private double getMobileNetLeftFlow() {
        double defaultValue = 1000;
        Object tag = FeatureManager.getInstance().getNewFeatureByCount("mobile_net_left_flow", 1);
        if (tag != null && tag.getClass().isArray() && Array.get(tag, 0) instanceof Double) {
            return (double) Array.get(tag, 0);
        }
        return defaultValue;
    }

    /**
     * The battery intent reports temperature in tenths of a degree Celsius, so 352 becomes 35.2; 0
     * is returned on any error.
     */
    public static float getTemperature() {
        try {
            Intent batteryStatus = CommonAgent.getApplication().registerReceiver(
                    null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        } catch (Throwable e) {
            LogUtils.e(TAG, "get battery temperature error " + e);
        }
        return 0;
    }

    @Override
    public void schedule(ScheduleControlBlock scb, final ScheduleCallback callback) {
        // A fresh evaluator per call binds this call's factor map as the rule's variables, and
        // native functions are injected before evaluation.
        Map<String, Object> scheduleFactor = generateScheduleFactor(scb);
        RpnEvaluator rpnEvaluator = new RpnEvaluator(scheduleFactor);
        rpnEvaluator.injectInterface(new NativeEvaluate(rpnEvaluator));
        int scheduleType = -1;
        // 根据调度条件决定调度到哪里
        try {
            // Any non-numeric result maps to -1 and so to the default branch; a fractional number
            // is truncated by intValue(), e.g. 2.7 selects WiFi.
            Object ruleResult = rpnEvaluator.evaluate(trafficLightConfig.HYBRID_SCHEDULE_RULE).value;
            if (ruleResult instanceof Number) {
                scheduleType = ((Number) ruleResult).intValue();
            } else {
                scheduleType = -1;
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
            callback.failed(3, null);
            return;
        }

        // Counted after evaluation, so the rule saw the count from before this attempt.
        scb.scheduleTimes++;
        LogUtils.d(TAG, "schedule type " + scheduleType);
        switch (scheduleType) {
            case 1:
                // mobile network
                scb.scheduleType = 1;
                scb.scheduleState = 1;
                // Expiry times are in minutes: the current whole minute plus the configured mobile
                // timeout.
                scb.scheduleExpireTime = AppClock.currentTimeMillis() / 60 / 1000 + trafficLightConfig.MOBILE_NET_SCHEDULE_TIMEOUT;
                scb.saveToBoard();
                mobileNetScheduler.timeout = trafficLightConfig.MOBILE_NET_SCHEDULE_TIMEOUT;
                // Each case wraps the caller's callback in the chosen sub-scheduler's inner
                // wrapper, saves the block first, and calls onScheduleStart before schedule with
                // that same wrapper.
                AbstractScheduler.ScheduleCallbackWrapper mobileNetScheduleCallback = mobileNetScheduler.new ScheduleCallbackWrapper(callback);
                mobileNetScheduler.onScheduleStart(scb, mobileNetScheduleCallback);
                mobileNetScheduler.schedule(scb, mobileNetScheduleCallback);
                break;
            case 2:
                // WiFi network
                scb.scheduleType = 2;
                scb.scheduleState = 1;
                // WiFi jobs get until five minutes before the SLA deadline, and the timeout is the
                // minutes left until then; e.g. SLA 1000 and now 900 give expiry 995 and timeout
                // 95.
                scb.scheduleExpireTime = scb.slaExpireTime - 5;
                scb.saveToBoard();
                wifiNetScheduler.timeout = scb.scheduleExpireTime - AppClock.currentTimeMillis() / 60 / 1000;
                // The factor was stored as an Integer, so the cast unboxes the same 0 or 1 the
                // rule saw.
                wifiNetScheduler.wifiStatus = (int) scheduleFactor.get(WIFI_STATUS);
                AbstractScheduler.ScheduleCallbackWrapper wifiScheduleCallback = wifiNetScheduler.new ScheduleCallbackWrapper(callback);
                wifiNetScheduler.onScheduleStart(scb, wifiScheduleCallback);
                wifiNetScheduler.schedule(scb, wifiScheduleCallback);
                break;
            case 3:
                // Matrix detection
                scb.scheduleType = 3;
                scb.scheduleState = 1;
                scb.scheduleExpireTime = AppClock.currentTimeMillis() / 60 / 1000 + trafficLightConfig.MATRIX_DETECT_SCHEDULE_TIMEOUT;
                scb.saveToBoard();
                matrixScheduler.timeout = trafficLightConfig.MATRIX_DETECT_SCHEDULE_TIMEOUT;
                AbstractScheduler.ScheduleCallbackWrapper matrixScheduleCallback = matrixScheduler.new ScheduleCallbackWrapper(callback);
                matrixScheduler.onScheduleStart(scb, matrixScheduleCallback);
                matrixScheduler.schedule(scb, matrixScheduleCallback);
                break;
            default:
                // Unknown or non-numeric rule results record type 0 and fail with -1000, leaving
                // scheduleState and scheduleExpireTime as they were.
                scb.scheduleType = 0;
                scb.saveToBoard();
                callback.failed(-1000, null);
        }
    }

    /**
     * Each setter replaces the concrete implementation held inside a sub-scheduler; the matrix
     * sub-scheduler holds two, this detector and the zip uploader set below.
     */
    public void setMatrixScheduler(Scheduler matrixScheduler) {
        this.matrixScheduler.matrixSchedulerImpl = matrixScheduler;
    }

    public void setMobileNetScheduler(Scheduler mobileNetScheduler) {
        this.mobileNetScheduler.mobileNetSchedulerImpl = mobileNetScheduler;
    }

    public void setWiFiNetScheduler(Scheduler wifiScheduler) {
        this.wifiNetScheduler.wifiSchedulerImpl = wifiScheduler;
    }

    public void setZipUploader(Scheduler zipUploader) {
        this.matrixScheduler.zipUploaderImpl = zipUploader;
    }

}
