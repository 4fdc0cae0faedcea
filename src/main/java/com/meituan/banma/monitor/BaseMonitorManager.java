/*
 * Decides how long the monitor waits between reports, and holds the shared setup for monitoring:
 * the Application, the listener list, the log bridge and the report process name. getNextInterval
 * chooses between two sources: an hour-of-day schedule, read from the scene config when that is
 * enabled, and the interval stored in MonitorSP. The schedule is built lazily and rebuilt on every
 * scene config update that start subscribes to. updateMonitorConfig writes the switches, interval,
 * flags and unify time into MonitorSP, and start reads the open switch back to decide whether to
 * launch ReportService. init or start must run first so MonitorSP has an Application to open its
 * store with.
 */
package com.meituan.banma.monitor;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;
import com.meituan.banma.monitor.utils.ProcessUtils;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import rx.functions.Action1;

public class BaseMonitorManager {
    private static final String TAG = "BaseMonitorManager";
    private static final Integer[] DEFAULT_CS_SCHEDULE = {180, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180
            , 180, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180};
    private static final Integer[] DEFAULT_HB_SCHEDULE = {300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300
            , 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300};

    /**
     * Separate from MonitorManager.INSTANCE, so this getInstance and MonitorManager.getInstance
     * return different objects; instance fields such as reportProcessName and logBridge are not
     * shared between them, while the static fields are.
     */
    private static volatile BaseMonitorManager INSTANCE;
    protected static Application sApplication;
    private static Calendar calendar;
    private static List<MonitorListener> monitorListenerList;
    private static Integer[] DEFAULT_SCHEDULE;
    /**
     * Hourly intervals in seconds, indexed 0 to 23; null until the first interval lookup or config
     * update builds it.
     */
    private static List<Integer> sReportSchedule;

    private static int DEFAULT_REPORT_INTERVAL_SECOND;

    private MonitorLogBridge logBridge;
    private String reportProcessName;

    public static Application getApplication() {
        return sApplication;
    }

    public static BaseMonitorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseMonitorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseMonitorManager();
                }
            }
        }
        return INSTANCE;
    }

    static {
        // appType 1 gets the 180-second table and fallback, any other value the 300-second ones;
        // both tables hold 24 hourly entries in seconds.
        if (AppInfo.appType == 1) {
            DEFAULT_SCHEDULE = DEFAULT_CS_SCHEDULE;
            DEFAULT_REPORT_INTERVAL_SECOND = 180;
        } else {
            DEFAULT_SCHEDULE = DEFAULT_HB_SCHEDULE;
            DEFAULT_REPORT_INTERVAL_SECOND = 300;
        }
    }

    private List<Integer> getReportScheduleConfigValue() {
        if (MonitorSceneConfigModel.getInstance().getClientConfig().isReportScheduleEnable()) {
            return MonitorSceneConfigModel.getInstance().getClientConfig().getReportSchedule();
        }
        return Collections.emptyList();
    }

    /**
     * Takes the current hour in GMT+8 from the callback's currentTime and returns that hour's
     * entry in milliseconds, e.g. 15:xx with the 300-second table gives 300 * 1000 = 300000. A
     * schedule with no entry at that hour index falls back to the default interval.
     */
    private int getScheduleIntervalMillis() {
        if (calendar == null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        }
        calendar.setTimeInMillis(MonitorCallbackManager.getInstance().currentTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (sReportSchedule == null) {
            initSchedule();
        }
        int interval;
        if (sReportSchedule.size() > hour) {
            interval = sReportSchedule.get(hour);
        } else {
            interval = DEFAULT_REPORT_INTERVAL_SECOND;
        }
        return interval * 1000;
    }

    /**
     * Uses the configured list only when the schedule switch is on and the list passes
     * isScheduleValid, otherwise the default table, so sReportSchedule has 24 entries after this
     * runs.
     */
    private void initSchedule() {
        List<Integer> list = getReportScheduleConfigValue();
        if (!isScheduleValid(list)) {
            sReportSchedule = Arrays.asList(DEFAULT_SCHEDULE);
        } else {
            sReportSchedule = list;
        }
        LogUtils.d(TAG, "初始化上报间隔：" + sReportSchedule.toString());
    }

    /**
     * Accepts exactly 24 hourly values, each at least 60 seconds; e.g. 23 entries, or a single
     * entry of 30, rejects the whole list.
     */
    private boolean isScheduleValid(List<Integer> list) {
        if (list == null || list.size() != 24) {
            return false;
        }
        for (Integer i : list) {
            if (i < 60) {
                return false;
            }
        }
        return true;
    }


    /**
     * Duplicates are detected through contains, so the list never holds the same listener twice.
     */
    public void addMonitorListener(@NonNull MonitorListener monitorListener) {
        if (monitorListenerList == null) {
            monitorListenerList = new ArrayList<>();
        }

        if (monitorListenerList.contains(monitorListener)) {
            return;
        }

        monitorListenerList.add(monitorListener);
    }

    /**
     * Returns null if no listener was ever added, otherwise a copy, so callers can iterate it
     * while listeners are added or removed.
     */
    public List<MonitorListener> getMonitorListenerList() {
        if (monitorListenerList == null) {
            return null;
        }
        return new ArrayList<>(monitorListenerList);
    }

    /**
     * Lazily creates a MonitorLogBridge, whose methods do nothing; unlike setMonitorLogBridge,
     * this does not hand the bridge to LogUtils.
     */
    public MonitorLogBridge getMonitorLogBridge() {
        if (logBridge == null) {
            logBridge = new MonitorLogBridge();
        }
        return logBridge;
    }

    /**
     * Both branches give milliseconds. The schedule stores seconds and is scaled up, while
     * MonitorSP already holds milliseconds: at least Constants.REPORT_INTERVAL when written by
     * updateMonitorConfig, and 60000 when unset.
     */
    public int getNextInterval() {
        if (MonitorSceneConfigModel.getInstance().getClientConfig().isReportScheduleEnable()) {
            return getScheduleIntervalMillis();
        }
        return MonitorSP.getReportInterval();
    }

    /**
     * Floors the configured seconds at 60 before scaling, e.g. 30 becomes 60 and the result is
     * 60000.
     */
    public int getNextReportAlarmPlusInterval() {
        int interval = MonitorSceneConfigModel.getInstance().getClientConfig().getReportAlarmPlusInterval();
        if (interval < 60) {
            interval = 60;
        }
        return interval * 1000;
    }

    public void init(Application application) {
        sApplication = application;
    }

    public void removeMonitorListener(@NonNull MonitorListener monitorListener) {
        if (monitorListenerList == null) {
            return;
        }
        monitorListenerList.remove(monitorListener);
    }

    public void setMonitorCallback(MonitorCallback monitorCallback) {
        MonitorCallbackManager.getInstance().setCallback(monitorCallback);
    }

    public void setMonitorLogBridge(MonitorLogBridge monitorLogBridge) {
        logBridge = monitorLogBridge;
        LogUtils.setLogBridge(logBridge);
    }

    public void setReportProcess(String processName) {
        this.reportProcessName = processName;
    }

    public void start(Application application) {
        sApplication = application;

        // Subscribes before the open switch is checked, so the schedule is rebuilt on config
        // updates even while monitoring is off; each call to start adds another subscription.
        MonitorSceneConfigModel.getInstance().getClientConfig().getSceneConfigBehavior().subscribe(new Action1<BaseSceneConfig>() {
            @Override
            public void call(BaseSceneConfig config) {
                LogUtils.d(TAG, "config update");
                initSchedule();
            }
        });

        if (!MonitorSP.isOpenMonitor()) {
            return;
        }


        // Without setReportProcess on this same instance, reporting runs in the process whose name
        // equals the package name.
        if (TextUtils.isEmpty(reportProcessName)) {
            reportProcessName = application.getPackageName();
        }

        // Only the process whose name matches starts ReportService here.
        if (ProcessUtils.myProcessName().equals(reportProcessName)) {
            ReportService.startReport();
        }
    }

    public void updateMonitorConfig(AppMonitorConfigs configs) {
        // A null configs writes nothing.
        if (configs == null) {
            return;
        }
        //更新配置到sp中
        MonitorSP.saveOpenMonitor(configs.isOpenMonitor());
        MonitorSP.saveAutoReport(configs.isAutoReport());
        // Raises the interval to at least 60000 ms in the passed object itself, e.g. 30000 becomes
        // 60000 before it is stored.
        if (configs.reportInterval < Constants.REPORT_INTERVAL) {
            configs.reportInterval = Constants.REPORT_INTERVAL;
        }
        MonitorSP.saveReportInterval(configs.reportInterval);
        MonitorSP.saveMonitorFlags(configs.monitorFlags);
        MonitorSP.saveUnifyReportTime(configs.unifyReportTime);
        LogUtils.d(TAG, configs);
    }
}
