/*
 * Reports, at most once per interval, whether the main, daemon and push processes are alive and
 * whether the push socket is connected. start() posts a StatusRunnable after a random delay within
 * the first minute. The runnable calls monitor() and reposts itself every 60 seconds on the
 * handler. monitor() removes the pending runnable and returns when monitoring is off or none of
 * the process, network and push flags is set. Otherwise it reports only when the last-report-time
 * check in BanmaMonitorSP returns true. Each report is a BaseServiceStatus whose key reflects the
 * observed state, sent through report2DaBai.
 */
package com.meituan.banma.monitor.appstatus;

import android.os.Handler;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.alive.ProcessAliveMonitor;
import com.meituan.banma.monitor.bean.BanmaMonitorConfigs;
import com.meituan.banma.monitor.bean.BaseServiceStatus;
import com.meituan.banma.monitor.push.PushMonitor;
import com.meituan.banma.monitor.report.ReportService;

import java.util.Random;

public class AppStatusMonitor extends Monitor {

    private static final String TAG = AppStatusMonitor.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance see a fully constructed instance.
     */
    private static volatile AppStatusMonitor INSTANCE;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs it. That is
     * whichever thread first calls getInstance, and that thread needs a Looper.
     */
    private Handler handler = new Handler();

    private StatusRunnable statusRunnable = new StatusRunnable();

    public static AppStatusMonitor getInstance() {
        if (INSTANCE == null) {
            synchronized (AppStatusMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppStatusMonitor();
                }
            }
        }
        return INSTANCE;
    }

    private static final int MONITOR_APP_STATUS_INTERVAL_MILLS = 60 * 1000;

    public static class StatusRunnable implements Runnable {

        private StatusRunnable() {

        }

        @Override
        public void run() {
            // monitor() runs before the repost, so the next run is scheduled one interval after
            // this one finishes its check.
            AppStatusMonitor.getInstance().monitor();
            //延迟一分钟
            AppStatusMonitor.getInstance().handler.postDelayed(this, MONITOR_APP_STATUS_INTERVAL_MILLS);
        }
    }

    private boolean isAllDisabled() {
        int monitorFlags = BanmaMonitorSP.getMonitorFlags();
        // The three bits combine to 0x7. For example, flags 0x40 give 0x40 & 0x7 = 0, which counts
        // as all disabled, while 0x41 leaves process checks on.
        int allChecks = BanmaMonitorConfigs.FLAG_PROCESS
                | BanmaMonitorConfigs.FLAG_NETWORK
                | BanmaMonitorConfigs.FLAG_PUSH;
        return (monitorFlags & allChecks) == 0;
    }

    @Override
    public void monitor() {
        if (!BanmaMonitorSP.isOpenMonitor() || isAllDisabled()) {
            handler.removeCallbacks(statusRunnable);
            return;
        }

        long currentTimeMills = BanmaMonitorCallbackManager.getInstance().currentTimeMillis();
        // Passes the time one interval ago and now to BanmaMonitorSP. That call both decides
        // whether a report is due and records the new time.
        long lastReportTime = currentTimeMills - MONITOR_APP_STATUS_INTERVAL_MILLS;

        if (BanmaMonitorSP.checkLastReportAppStatusTimeAndSet(lastReportTime, currentTimeMills)) {
            // ProcessAliveMonitor's own monitor() runs before the process states are read in
            // report().
            ProcessAliveMonitor.getInstance().monitor();
            report();
        }
    }

    private void report() {
        // The role suffix is appended to the key. For example, a dead main process gives
        // "processDead" + "Main" = "processDeadMain".
        reportProcessAlive(BanmaMonitorCallbackManager.getInstance().mainProcessName(), "Main");
        reportProcessAlive(BanmaMonitorCallbackManager.getInstance().daemonProcessName(), "Daemon");
        reportProcessAlive(BanmaMonitorCallbackManager.getInstance().pushProcessName(), "Push");

        reportPushSocket();
    }

    /**
     * 进程存活情况报告
     */
    private void reportProcessAlive(String processName, String keyType) {
        // Checked on every call. With FLAG_PROCESS off and FLAG_PUSH on, only the push socket
        // state is reported.
        if (!BanmaMonitorSP.isFlagEnabled(BanmaMonitorConfigs.FLAG_PROCESS)) {
            return;
        }
        boolean isAlive = ProcessAliveMonitor.isProcessAlive(processName);
        BaseServiceStatus processAliveStatus = new BaseServiceStatus();
        if (isAlive) {
            processAliveStatus.key = BaseServiceStatus.KEY_PROCESS_ALIVE + keyType;
        } else {
            processAliveStatus.key = BaseServiceStatus.KEY_PROCESS_DEAD + keyType;
        }
        processAliveStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        processAliveStatus.addCommonTags();
        ReportService.report2DaBai(BaseMonitorManager.getApplication(), processAliveStatus);
    }

    /**
     * 上报推送长链连接状态
     */
    private void reportPushSocket() {
        if (!BanmaMonitorSP.isFlagEnabled(BanmaMonitorConfigs.FLAG_PUSH)) {
            return;
        }
        boolean isConnected = PushMonitor.isPushConnected();
        BaseServiceStatus pushSocketStatus = new BaseServiceStatus();
        if (isConnected) {
            pushSocketStatus.key = BaseServiceStatus.KEY_PUSH_SOCKET_CONNECTED;
        } else {
            pushSocketStatus.key = BaseServiceStatus.KEY_PUSH_SOCKET_DISCONNECTED;
        }
        pushSocketStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        pushSocketStatus.addCommonTags();
        ReportService.report2DaBai(BaseMonitorManager.getApplication(), pushSocketStatus);
    }

    public void start() {
        //指定随机时间段开始，在第一分钟内
        int delayMillisTime = new Random().nextInt(MONITOR_APP_STATUS_INTERVAL_MILLS);
        handler.postDelayed(statusRunnable, delayMillisTime);
    }
}
