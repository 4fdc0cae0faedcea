/*
 * Process-wide entry point that sets up battery monitoring once per process. init reads the remote
 * battery config, falling back to a default BatteryConfig when the remote config is null. If
 * BatteryExceptionMonitorInstance reports battery monitoring enabled, init stores the info
 * provider that BatteryLevelReceiver later asks for extra tags. It then initializes the exception
 * monitor, reports pending data only in the main process, rotates the per-process cold-start time
 * and starts the monitor. Startup info is reported whether or not monitoring is enabled. Any
 * exception is logged and leaves initialized false, so a later call runs all steps again.
 */
package com.sankuai.battery.core;

import android.content.Context;
import android.util.Log;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.processstartup.StartupRecorder;
import com.sankuai.battery.utils.CipStorageUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BatteryMonitor {
    public static final BatteryMonitor INSTANCE = new BatteryMonitor();


    public static BatteryMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Copy-on-write list, so it can be iterated while providers are added or removed on other
     * threads.
     */
    public final CopyOnWriteArrayList<ExtraProvider> listeners = new CopyOnWriteArrayList<ExtraProvider>();

    /**
     * Static, so the config read by the first successful init is shared process-wide.
     */
    public static MetricsRemoteConfigV2.BatteryConfig batteryConfig;

    public final CopyOnWriteArrayList<ExtraProvider> getListeners() {
        return listeners;
    }

    /**
     * Left null when battery monitoring is disabled; BatteryLevelReceiver calls buildParams on it.
     */
    public static BatteryInfoProvider initCallback;
    /**
     * Set to true only after every step below has run without throwing.
     */
    public volatile boolean initialized = false;

    private BatteryMonitor() {
    }

    public final void init(Context context, BatteryInfoProvider initCallback) {
        // Thrown outside the try block, so unlike every other failure it reaches the caller.
        if (context == null) {
            throw new IllegalArgumentException("Init with error arguments!");
        }
        try {
            if (initialized) {
                return;
            }
            MetricsRemoteConfigV2 remoteConfigV2 = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2();
            batteryConfig = (remoteConfigV2 == null ? new MetricsRemoteConfigV2.BatteryConfig() : remoteConfigV2.getBatteryConfig());

            BatteryExceptionMonitorInstance batteryExceptionMonitorInstance = BatteryExceptionMonitorInstance.getInstance();
            if (BatteryExceptionMonitorInstance.isBatteryEnabled()) {
                BatteryMonitor.initCallback = initCallback;
                batteryExceptionMonitorInstance.init(context.getApplicationContext());
                if (ProcessUtils.isMainProcess(context)) {
                    batteryExceptionMonitorInstance.tryReportData();
                }
                String currentProcessName = ProcessUtils.getCurrentProcessName();
                // 上次记录的冷启动时间转存为 last_cold_start_time
                long lastColdStartTime = CipStorageUtils.getLong(context, "current_cold_start_time_" + currentProcessName, -1);
                CipStorageUtils.setLong(context, "last_cold_start_time_" + currentProcessName, lastColdStartTime);
                // Runs before start, with the just-rotated previous cold-start time.
                KeepAliveRecorder.clearKeepAliveInfo(context, currentProcessName, lastColdStartTime);
                batteryExceptionMonitorInstance.start();
            }
            StartupRecorder.reportStartupInfo(context);
            initialized = true;
        } catch (Exception e) {
            XLog.d("BatteryMonitor", "BatteryMonitor: ", Log.getStackTraceString(e));
        }
    }

    public interface ExtraProvider {
        /**
         * Raw Map; entries are not typed here.
         */
        Map getExtras();
    }
}
