/*
 * Tracks whether any activity of the app is started and reports each foreground session's start
 * and end time as an ES record. The singleton registers an ActivityLifecycleCallback only while
 * monitoring and the foreground flag are on, and unregisters it when either turns off. The
 * callback keeps the started-activity count in BanmaMonitorSP. The 0→1 transition runs
 * onAppForeground and the 1→0 transition runs onAppBackground. The periodic monitor() stores a
 * last-foreground time, so a session that never got a background event is still reported at the
 * next foreground start. A stored start time of -1 means no session is open.
 */
package com.meituan.banma.monitor.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.bean.BanmaMonitorConfigs;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;

/**
 * App前台状态监控类
 */
public class AppForegroundMonitor extends Monitor<Integer> {

    private static final String TAG = AppForegroundMonitor.class.getSimpleName();

    //前台Activity数量
    private int foregroundActivityCount = 0;

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static AppForegroundMonitor instance = new AppForegroundMonitor();

    private AppForegroundMonitor() {

    }

    private ActivityLifecycleCallback activityLifecycleCallback;

    private boolean isInited = false;

    public static AppForegroundMonitor getInstance() {
        return instance;
    }

    /**
     * Safe to call repeatedly: the flags are re-read each time, isInited keeps the callback from
     * being added a second time, and turning the flags off unregisters it.
     */
    public void init(Application application) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(BanmaMonitorConfigs.FLAG_APP_FOREGROUND)) {
            if (isInited) {
                application.unregisterActivityLifecycleCallbacks(activityLifecycleCallback);
                isInited = false;
            }
            return;
        }
        if (isInited) {
            return;
        }
        // The callback is kept after unregistering, so re-enabling registers the same instance and
        // a later unregister passes the same reference.
        if (activityLifecycleCallback == null) {
            activityLifecycleCallback = new ActivityLifecycleCallback();
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallback);
        isInited = true;
    }

    /**
     * Application 的前后台状态监控
     */
    public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        private ActivityLifecycleCallback() {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creating the activity whose class name equals enterActivity() resets the count to 0
            // in memory and in SP, dropping any count left from before. For example, a stored 2
            // becomes 0, so the next start yields 1 and counts as entering the foreground.
            if (activity.getClass().getName().equals(BanmaMonitorCallbackManager.getInstance().enterActivity())) {
                foregroundActivityCount = 0;
                BanmaMonitorSP.saveForegroundActivityCount(foregroundActivityCount);
            }
            LogUtils.d(TAG, "onActivityCreated activityName:" + activity.getClass().getName() + ", foregroundActivityCount:" + foregroundActivityCount);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The count is taken from BanmaMonitorSP's increment rather than the field, so only
            // the start that makes it exactly 1 counts as entering the foreground.
            foregroundActivityCount = BanmaMonitorSP.increaseForegroundActivityCount();
            LogUtils.d(TAG, "onActivityStarted activityName:" + activity.getClass().getName() + ", foregroundActivityCount:" + foregroundActivityCount);
            if (foregroundActivityCount == 1) {
                onAppForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Mirrors onActivityStarted: only the stop that brings the stored count to exactly 0
            // counts as going to the background.
            foregroundActivityCount = BanmaMonitorSP.decreaseForegroundActivityCount();
            LogUtils.d(TAG, "onActivityStopped activityName:" + activity.getClass().getName() + ", foregroundActivityCount:" + foregroundActivityCount);
            if (foregroundActivityCount == 0) {
                onAppBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    @Override
    public void monitor() {
        // Running this while the count is above 0 records a recent foreground time in seconds.
        // That time serves as the fallback end time in checkLastForegroundTimeAndReport.
        super.monitor();
        //如果App在前台，就记录App最后一次在前台的时间，防止App因为某些原因终止运行导致无法记录App退后台时间
        if (isAppForeground()) {
            BanmaMonitorSP.saveLastForegroundTime(BanmaMonitorCallbackManager.getInstance().currentTimeSec());
        }
    }

    /**
     * 应用进入前台
     */
    private void onAppForeground() {
        LogUtils.d(TAG, "onAppForeground");
        //判断最后一次在前台的时间跟进入前台的时间间隔
        checkLastForegroundTimeAndReport();
        //记录进入前台的时间
        BanmaMonitorSP.saveForegroundStartTime(BanmaMonitorCallbackManager.getInstance().currentTimeSec());
    }

    /**
     * 应用退到后台
     */
    private void onAppBackground() {
        LogUtils.d(TAG, "onAppBackground");
        // -1 means no open session, so nothing is reported. The start is reset before reporting,
        // so checkLastForegroundTimeAndReport cannot report the same session again at the next
        // foreground.
        int startTime = BanmaMonitorSP.getForegroundStartTime();
        if (startTime == -1) {
            return;
        }

        // reset
        BanmaMonitorSP.saveForegroundStartTime(-1);

        reportForegroundTime(startTime, BanmaMonitorCallbackManager.getInstance().currentTimeSec());
    }

    /**
     * 判断现在记录的进入前台的时间是否需要报告
     */
    private void checkLastForegroundTimeAndReport() {
        // A start time still stored at foreground entry means the previous session never reached
        // onAppBackground. It is reported as ending at the last saved foreground time. For
        // example, start 1000 and last 1300 are reported as 1000–1300, and then onAppForeground
        // stores the new start.
        int firstForegroundTime = BanmaMonitorSP.getForegroundStartTime();
        if (firstForegroundTime == -1) {
            return;
        }

        // reset firstForegroundTime
        BanmaMonitorSP.saveForegroundStartTime(-1);

        int lastForegroundTime = BanmaMonitorSP.getLastForegroundTime();
        if (lastForegroundTime == -1) {
            return;
        }

        reportForegroundTime(firstForegroundTime, lastForegroundTime);
    }


    private boolean isAppForeground() {
        return foregroundActivityCount > 0;
    }

    /**
     * 上报ES数据
     */
    private void reportForegroundTime(int startTime, int endTime) {
        // Drops zero or negative times and sessions of zero or negative length. For example, start
        // 1000 with end 1000 reports nothing.
        if (startTime <= 0 || endTime <= 0 || endTime - startTime <= 0) {
            return;
        }
        AppStatusMonitorData appStatusMonitorData = new AppStatusMonitorData();
        appStatusMonitorData.code = AppStatusMonitorData.CODE_APP_FOREGROUND;
        appStatusMonitorData.startTime = startTime;
        appStatusMonitorData.endTime = endTime;
        // Speed comes from the current location. convert() then copies start, end and duration
        // into the ES query fields before sending.
        appStatusMonitorData.speed = BanmaMonitorCallbackManager.getInstance().currentLocation().getSpeed();
        appStatusMonitorData.convert();
        ReportService.report2ES(BaseMonitorManager.getApplication(), appStatusMonitorData);
    }
}
