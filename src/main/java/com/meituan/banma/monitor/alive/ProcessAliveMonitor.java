/*
 * Measures how long each app process stays alive, using timestamps kept in BanmaMonitorSP. init is
 * gated by flag 1. It first reports the previous run's span from the stored start time and last
 * heartbeat. It then records a new heartbeat and start time and registers HeartbeatReceiver for a
 * package-specific action. Each later monitor() call broadcasts that action, and the receiver
 * calls heartbeat() to move the stored end time forward. Processes are told apart by comparing the
 * current process name with the names from BanmaMonitorCallbackManager.
 */
package com.meituan.banma.monitor.alive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.MonitorManager;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;
import com.meituan.banma.monitor.utils.ProcessUtils;

import java.util.List;

public class ProcessAliveMonitor extends Monitor {

    private static final String TAG = "ProcessAliveMonitor";

    private static ProcessAliveMonitor instance = new ProcessAliveMonitor();

    private String processName;

    /**
     * Set only at the end of init, so monitor() stays silent in any process where init returned
     * early.
     */
    private boolean isInited = false;

    public static ProcessAliveMonitor getInstance() {
        return instance;
    }

    /**
     * 指定进程是否存活
     */
    public static boolean isProcessAlive(final String processName) {
        // Lists running processes through ActivityManager and matches the name exactly. A missing
        // service or an empty list gives false.
        Context ctx = BaseMonitorManager.getApplication();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses
                = am.getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (processName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retries resolving the name when it is empty or "unknown", so a lookup that failed earlier
     * can succeed later. Returns true only if the name is still unusable.
     */
    private boolean isProcessNameEmpty() {
        if (TextUtils.isEmpty(processName) || processName.equals("unknown")) {
            processName = ProcessUtils.myProcessName();
        }
        return TextUtils.isEmpty(processName) || processName.equals("unknown");
    }

    private void saveAliveInterval() {
        if (isProcessNameEmpty()) {
            return;
        }
        int startTime = BanmaMonitorSP.getLastStartTime(processName);
        int endTime = BanmaMonitorSP.getAliveHeartbeat(processName);
        // Both values at or below zero mean nothing was stored for this process, so there is no
        // span to report.
        if (startTime <= 0 && endTime <= 0) {
            return;
        }
        AppStatusMonitorData syncData = new AppStatusMonitorData();
        syncData.startTime = startTime;
        syncData.endTime = endTime;
        syncData.convert();
        // The span is reported with code 5003 for the main process, 5004 for the daemon process or
        // 5005 for the push process. Any other process is not reported.
        if (isMainProcess()) {
            syncData.code = 5003;
            ReportService.report2ES(BaseMonitorManager.getApplication(), syncData);
            return;
        }
        if (isDaemonProcess()) {
            syncData.code = 5004;
            ReportService.report2ES(BaseMonitorManager.getApplication(), syncData);
            return;
        }
        if (isPushProcess()) {
            syncData.code = 5005;
            ReportService.report2ES(BaseMonitorManager.getApplication(), syncData);
            return;
        }
    }

    /**
     * The action is the package name followed by "HeartbeatReceiver"; for example,
     * "com.example.app" gives "com.example.appHeartbeatReceiver".
     */
    public String getHeartbeatAction() {
        String pkg = MonitorManager.getInstance().getApplication().getPackageName();
        return pkg + HeartbeatReceiver.ACTION;
    }

    public void heartbeat() {
        if (!isProcessNameEmpty()) {
            BanmaMonitorSP.saveAliveHeartbeat(processName,
                    BanmaMonitorCallbackManager.getInstance().currentTimeSec());
        }
        LogUtils.d(TAG, "process alive...");
    }

    /**
     * 开启心跳保活
     */
    public void init() {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(1)) {
            return;
        }
        LogUtils.d(TAG, "process start...");
        processName = ProcessUtils.myProcessName();
        // Must run before heartbeat and saveLastStartTime, because those overwrite the previous
        // run's times with the current ones.
        saveAliveInterval();
        heartbeat();
        if (!isProcessNameEmpty()) {
            BanmaMonitorSP.saveLastStartTime(processName,
                    BanmaMonitorCallbackManager.getInstance().currentTimeSec());
        }
        if (isPushProcess()) {
            BanmaMonitorSP.savePushCrashed(false);
        }
        IntentFilter f = new IntentFilter();
        f.addAction(getHeartbeatAction());
        // The receiver is registered in whichever process runs init, so each such process answers
        // the broadcast sent by monitor().
        BaseMonitorManager.getApplication().registerReceiver(new HeartbeatReceiver(), f);
        isInited = true;
    }

    public boolean isDaemonProcess() {
        return BanmaMonitorCallbackManager.getInstance().daemonProcessName()
                .equals(ProcessUtils.myProcessName());
    }

    public boolean isMainProcess() {
        return BanmaMonitorCallbackManager.getInstance().mainProcessName()
                .equals(ProcessUtils.myProcessName());
    }

    public boolean isPushProcess() {
        return BanmaMonitorCallbackManager.getInstance().pushProcessName()
                .equals(ProcessUtils.myProcessName());
    }

    @Override
    public void monitor() {
        if (!isInited) {
            return;
        }
        // 功能开关
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(1)) {
            return;
        }
        if (BaseMonitorManager.getApplication() != null) {
            BaseMonitorManager.getApplication().sendBroadcast(new Intent(getHeartbeatAction()));
        }
    }

}
