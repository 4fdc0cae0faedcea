/*
 * Runs periodic CPU, memory and battery sampling in the daemon process and reports the results to
 * IotEngineMonitorNew. start schedules a repeating task that, for each enabled switch, samples,
 * reports an average and caches a feature; stop cancels the task and stops each sampler.
 * perfMonitor lets scripts report per-module CPU and memory, and pairs a "main" call with a later
 * "quit" call for the same module to compute battery drain per hour. The one shared instance
 * rechecks the per-metric switches in IotMonitorConfig on every read and every report.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig;
import com.meituan.banma.matrix.iotengine.monitor.perf.battery.BatterySampler;
import com.meituan.banma.matrix.iotengine.monitor.perf.cpu.CpuUsageSampler;
import com.meituan.banma.matrix.iotengine.monitor.perf.memory.MemoryUsageSampler;
import com.meituan.banma.matrix.verify.MatrixVerifyMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public class MatrixPerfManager {
    private static final String TAG = "MatrixPerfManager";

    /*CPU特征key*/
    private static final String CPU_FEATURE_KEY = "_cpu_usage";
    /*MEM特征key*/
    private static final String MEM_FEATURE_KEY = "_memory";

    /**
     * Expiry passed with the periodic CPU and memory features; the debug script features in
     * perfMonitor pass 1000 instead.
     */
    private static final int PERF_EXPIRE_TIME = 60;
    private static final String MEM_USAGE_MONITOR_KEY = "iot_mem_size";
    private static final String CPU_USAGE_MONITOR_KEY = "iot_cpu_usage";
    private static final String BATTERY_MONITOR_KEY = "iot_battery_consume";
    private static final String BATTERY_CONSUME_ABNORMAL_MONITOR_KEY = "iot_battery_consume_abnormal";

    /**
     * elapsedRealtime of the last run that went through, read by the scheduled task to drop runs
     * that come too soon.
     */
    private long lastSampleTime;
    /**
     * Non-null only while the periodic task is scheduled; start, stop and perfMonitor all treat it
     * as the running flag.
     */
    private ScheduledFuture periodSampler;
    /**
     * Module name mapped to the battery level and elapsedRealtime captured at that module's "main"
     * call; the entry is removed at "quit".
     */
    private Map<String, Pair<Integer, Long>> scriptBattery = new HashMap<>();
    private CpuUsageSampler cpuUsageSampler;
    private MemoryUsageSampler memoryUsageSampler;
    private BatterySampler batterySampler;

    /**
     * 安全地懒汉式，可以直接使用
     */
    public static final class SingletonHolder {
        /**
         * Built when the holder class is first initialized, which happens on the first getInstance
         * call.
         */
        private static final MatrixPerfManager INSTANCE = new MatrixPerfManager();

        private SingletonHolder() {
        }
    }

    private MatrixPerfManager() {
        this.cpuUsageSampler = new CpuUsageSampler();
        this.memoryUsageSampler = new MemoryUsageSampler();
        this.batterySampler = new BatterySampler();
    }

    public static MatrixPerfManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns -1 when CPU monitoring is off, so a disabled reading can be told from a sampled one;
     * memoryUsage and batteryLevel follow the same rule.
     */
    public double cpuUsage() {
        if (IotMonitorConfig.CPU_MONITOR_SWITCH != 1) {
            return -1;
        }
        return cpuUsageSampler.currentValue();
    }

    public double memoryUsage() {
        if (IotMonitorConfig.MEM_MONITOR_SWITCH != 1) {
            return -1;
        }
        return memoryUsageSampler.currentValue();
    }

    public double batteryLevel() {
        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH != 1) {
            return -1;
        }
        return batterySampler.currentValue();
    }

    /**
     * Synchronized with stop so the two cannot interleave over periodSampler. The guards run in
     * order: already running, not the "daemon" process, master switch off, all three metric
     * switches off; any of them leaves nothing scheduled.
     */
    public synchronized void start() {
        if (periodSampler != null) {
            return;
        }

        String processName = ProcessUtil.myShortProcessName(MatrixBaseInit.appContext());
        if (!processName.equals("daemon")) {
            LogUtils.d(TAG, "matrix perf monitor only daemon process");
            return;
        }

        if (IotMonitorConfig.PERF_MONITOR_SWITCH != 1) {
            LogUtils.d(TAG, "matrix perf monitor switch off");
            return;
        }

        if (IotMonitorConfig.CPU_MONITOR_SWITCH != 1 && IotMonitorConfig.MEM_MONITOR_SWITCH != 1 && IotMonitorConfig.BATTERY_MONITOR_SWITCH != 1) {
            LogUtils.d(TAG, "cpu/memory/battery monitor switch off");
            return;
        }

        // PERF_MONITOR_INTERVAL is in seconds; it becomes milliseconds here to match
        // elapsedRealtime and the scheduler, and is passed as both scheduler arguments.
        final int sampleInterval = IotMonitorConfig.PERF_MONITOR_INTERVAL * 1000;
        periodSampler = MatrixExecutorService.periodExecute(sampleInterval, sampleInterval, new Runnable() {
            @Override
            public void run() {
                // Skips a run that arrives less than 80% of an interval after the previous one;
                // with a 60 s interval the threshold is 48,000 ms, so a run 40,000 ms after the
                // last is dropped and one at 50,000 ms goes on.
                if (SystemClock.elapsedRealtime() - lastSampleTime < sampleInterval * 0.8) {
                    return;
                }

                lastSampleTime = SystemClock.elapsedRealtime();

                // Sampling comes before reporting so cpuMonitor and the cached feature read the
                // fresh value.
                if (IotMonitorConfig.CPU_MONITOR_SWITCH == 1) {
                    cpuUsageSampler.doSample();
                    //cpu监控
                    cpuMonitor(null, null);
                    //保存特征
                    FeatureManager.getInstance().cacheNewFeature(CPU_FEATURE_KEY, cpuUsageSampler.currentValue(), PERF_EXPIRE_TIME);
                }

                if (IotMonitorConfig.MEM_MONITOR_SWITCH == 1) {
                    memoryUsageSampler.doSample();
                    memoryMonitor(null, null);
                    FeatureManager.getInstance().cacheNewFeature(MEM_FEATURE_KEY, memoryUsageSampler.currentValue(), PERF_EXPIRE_TIME);
                }

                // Battery has no periodic report; doSample here only keeps the receiver
                // registered, and drain is reported through perfMonitor.
                if (IotMonitorConfig.BATTERY_MONITOR_SWITCH == 1) {
                    batterySampler.doSample();
                }
            }
        });
    }

    /**
     * Setting periodSampler to null lets a later start schedule again; cancel(true) may interrupt
     * a run in progress.
     */
    public synchronized void stop() {
        if (periodSampler == null || periodSampler.isCancelled()) {
            return;
        }

        periodSampler.cancel(true);
        periodSampler = null;
        if (cpuUsageSampler != null) {
            cpuUsageSampler.stopSample();
        }
        if (memoryUsageSampler != null) {
            memoryUsageSampler.stopSample();
        }
        if (batterySampler != null) {
            batterySampler.stopSample();
        }
    }

    /**
     * 由脚本上报Perf性能数据
     */
    public void perfMonitor(String moduleName, String script) {
        // Script reports are ignored unless the periodic task is running.
        if (periodSampler == null || periodSampler.isCancelled()) {
            return;
        }

        cpuMonitor(moduleName, script);
        memoryMonitor(moduleName, script);

        if (MatrixVerifyMgr.isDebug()) {
            String cpuFeatureKey = moduleName + "_" + script + "_cpu";
            String memFeatureKey = moduleName + "_" + script + "_mem";
            // Values go through the public getters, so a disabled metric is cached as -1.
            FeatureManager.getInstance().cacheNewFeature(cpuFeatureKey, (int) cpuUsage(), 1000);
            FeatureManager.getInstance().cacheNewFeature(memFeatureKey, (int) memoryUsage(), 1000);
        }

        //电量监控
        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH != 1) {
            return;
        }

        // A repeated "main" for the same module overwrites the earlier start point.
        if (TextUtils.equals("main", script)) {
            scriptBattery.put(moduleName, new Pair<>((int) batteryLevel(), SystemClock.elapsedRealtime()));
        } else if (TextUtils.equals("quit", script)) {
            if (scriptBattery.get(moduleName) != null) {
                Pair<Integer, Long> startBatteryPair = scriptBattery.remove(moduleName);
                if (startBatteryPair == null) {
                    return;
                }

                int startBattery = startBatteryPair.first;
                int currentBattery = (int) batteryLevel();
                int batteryDiff = startBattery - currentBattery;
                long timeDiff = (SystemClock.elapsedRealtime() - startBatteryPair.second);
                // Windows shorter than 30 minutes (1,800,000 ms) are discarded without any report.
                if (timeDiff < 30 * 60 * 1000) {
                    // 低于30分钟的区间，去除
                    return;
                }
                if (batteryDiff > 0) {
                    // The drop is scaled to points per hour: a 10-point fall over 7,200,000 ms
                    // gives 10 * 3,600,000 / 7,200,000 = 5, and the int cast truncates. An
                    // unchanged level reports nothing.
                    int batterPerHour = (int) (batteryDiff * 1.0 * 60 * 60 * 1000 / timeDiff);
                    //单位小时
                    batteryConsumeMonitor(moduleName, batterPerHour);
                } else if (batteryDiff < 0) {//电量异常的
                    // A higher level at "quit" than at "main", such as after charging, is reported
                    // as abnormal with no value.
                    batteryConsumeAbnormalMonitor(moduleName);
                }
            }
        }
    }

    /**
     * The periodic task calls this with nulls, so those reports carry only device brand and type;
     * script calls add model and task when non-empty.
     */
    private void cpuMonitor(String moduleName, String script) {
        if (IotMonitorConfig.CPU_MONITOR_SWITCH != 1) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        if (!TextUtils.isEmpty(moduleName)) {
            param.put("model", moduleName);
        }
        if (!TextUtils.isEmpty(script)) {
            param.put("task", script);
        }
        param.put("deviceBrand", AppInfo.brand);
        param.put("deviceType", AppInfo.dType);

        // The reported value is cpuUsage() truncated to int.
        IotEngineMonitorNew.getInstance().reportMatrixAverage(CPU_USAGE_MONITOR_KEY, param, (int) cpuUsage());
    }

    private void memoryMonitor(String moduleName, String script) {
        if (IotMonitorConfig.MEM_MONITOR_SWITCH != 1) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        if (!TextUtils.isEmpty(moduleName)) {
            param.put("model", moduleName);
        }
        if (!TextUtils.isEmpty(script)) {
            param.put("task", script);
        }
        param.put("deviceBrand", AppInfo.brand);
        param.put("deviceType", AppInfo.dType);

        IotEngineMonitorNew.getInstance().reportMatrixAverage(MEM_USAGE_MONITOR_KEY, param, (int) memoryUsage());
    }

    /**
     * Reported as an average per module, tagged with device brand and type.
     */
    private void batteryConsumeMonitor(String moduleName, int batterPerHour) {
        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH != 1) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("model", moduleName);
        param.put("deviceBrand", AppInfo.brand);
        param.put("deviceType", AppInfo.dType);
        IotEngineMonitorNew.getInstance().reportMatrixAverage(BATTERY_MONITOR_KEY, param, batterPerHour);
    }

    /**
     * Public; reports a bare event for the module instead of a value.
     */
    public void batteryConsumeAbnormalMonitor(String moduleName) {
        if (IotMonitorConfig.BATTERY_MONITOR_SWITCH != 1) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("model", moduleName);
        param.put("deviceBrand", AppInfo.brand);
        param.put("deviceType", AppInfo.dType);
        IotEngineMonitorNew.getInstance().reportMatrix(BATTERY_CONSUME_ABNORMAL_MONITOR_KEY, param);
    }
}
