/*
 * Extends the base manager with the app's own monitors and a cross-process config path. start runs
 * the base start, then initializes foreground and stop-work monitoring in the main or daemon
 * process and registers the config receiver once. Only if BanmaMonitorSP's open switch is on does
 * it launch the process start, alive, work status and app status monitors and mark init done.
 * updateMonitorConfig stores the config locally and broadcasts it, so processes whose start
 * stopped at the switch can start again.
 */
package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.monitor.alive.ProcessAliveMonitor;
import com.meituan.banma.monitor.alive.ProcessStartMonitor;
import com.meituan.banma.monitor.alive.StopWorkProcessAliveMonitor;
import com.meituan.banma.monitor.appstatus.AppForegroundMonitor;
import com.meituan.banma.monitor.appstatus.AppStatusMonitor;
import com.meituan.banma.monitor.bean.BanmaMonitorConfigs;
import com.meituan.banma.monitor.workstatus.WorkStatusMonitor;

public class MonitorManager extends BaseMonitorManager {
    private static final String TAG = "MonitorManager";
    protected static volatile MonitorManager INSTANCE;
    private boolean isInited = false;
    private boolean isRegisterConfigChangeReceiver = false;

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MonitorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MonitorManager();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Sets the same object on both callback managers, so base and app-specific code read one
     * source.
     */
    public void setCallback(BanmaMonitorCallback monitorCallback) {
        BanmaMonitorCallbackManager.getInstance().setCallback(monitorCallback);
        MonitorCallbackManager.getInstance().setCallback(monitorCallback);
    }

    @Override
    public void start(Application application) {
        super.start(application);
        if (ProcessAliveMonitor.getInstance().isMainProcess()
                || ProcessAliveMonitor.getInstance().isDaemonProcess()) {
            AppForegroundMonitor.getInstance().init(application);
            StopWorkProcessAliveMonitor.getInstance().init();
        }
        // 注册监听配置数据变更
        if (!isRegisterConfigChangeReceiver) {
            MonitorConfigChangeReceiver.register(application);
            isRegisterConfigChangeReceiver = true;
        }

        // 监控未开启则不继续初始化
        if (!BanmaMonitorSP.isOpenMonitor()) {
            // Left false so MonitorConfigChangeReceiver can call start again once the switch is
            // turned on.
            isInited = false;
            return;
        }
        new ProcessStartMonitor().monitor();
        // 初始化进程保活检测
        ProcessAliveMonitor.getInstance().init();
        // 主进程上报工作状态
        if (ProcessAliveMonitor.getInstance().isMainProcess()) {
            WorkStatusMonitor.getInstance().monitor(BanmaMonitorCallbackManager.getInstance().getWorkStatus());
        }
        // 上报应用状态
        AppStatusMonitor.getInstance().start();
        // 标记初始化完成
        isInited = true;
    }

    public void updateMonitorConfig(BanmaMonitorConfigs configs) {
        // configs must be non-null, since this field is read before the base null check. A map
        // timeout of zero or less keeps the stored value.
        if (configs.mapTimeout > 0) {
            BanmaMonitorSP.saveMapTimeout(configs.mapTimeout);
        }
        super.updateMonitorConfig(configs);

        // Sent after saving locally; receivers in other processes check the open switch themselves
        // rather than reading the sent config.
        MonitorConfigChangeReceiver.send(getApplication(), configs);

        if (ProcessAliveMonitor.getInstance().isMainProcess()
                || ProcessAliveMonitor.getInstance().isDaemonProcess()) {
            StopWorkProcessAliveMonitor.getInstance().init();
        }
    }
}
