/*
 * Persists monitor settings in a JSON-file preference store named monitor_data, wrapped in
 * CipsAdapter and opened on first use. The store can only open once BaseMonitorManager holds an
 * Application. Until then every getter returns its default (false, 0, or
 * Constants.REPORT_INTERVAL), every save is dropped, and later calls retry the open.
 * BaseMonitorManager.updateMonitorConfig writes all five keys, and its start and getNextInterval
 * read some of them back.
 */
package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.databoard.CipsAdapter;
import com.meituan.banma.monitor.utils.JsonFileSharedPreferences;

public class MonitorSP {

    private static volatile ISharePreferences SP;
    private static final String SP_NAME = "monitor_data";

    /**
     * 是否开启监控
     */
    private static final String IS_OPEN_MONITOR = "is_open_monitor";

    /**
     * 是否自动上报
     */
    private static final String MONITOR_AUTO_REPORT = "monitor_auto_report";

    /**
     * 监控上报间隔
     */
    private static final String MONITOR_REPORT_INTERVAL = "monitor_report_interval";

    /**
     * 监控标志位
     */
    private static final String MONITOR_FLAGS = "monitor_flags";
    private static final String UNIFY_REPORT_TIME = "use_monitor_time";

    private static ISharePreferences getSP() {
        if (SP == null) {
            synchronized (MonitorSP.class) {
                if (SP == null) {
                    Application application = BaseMonitorManager.getApplication();
                    // Returns null without caching anything, so a call after init or start creates
                    // the store.
                    if (application == null) {
                        return null;
                    }
                    SP = new CipsAdapter(new JsonFileSharedPreferences(application, SP_NAME));
                }
            }
        }
        return SP;
    }

    public static boolean isAutoReport() {
        if (getSP() == null) {
            return false;
        }
        return getSP().getBoolean(MONITOR_AUTO_REPORT, false);
    }

    /**
     * Tests bits with AND: flags 5 (binary 101) enable flag 4 but not flag 2; with no store, flags
     * are 0 and no flag is enabled.
     */
    public static boolean isFlagEnabled(int flag) {
        return (flag & getMonitorFlags()) > 0;
    }

    public static boolean isOpenMonitor() {
        if (getSP() == null) {
            return false;
        }
        return getSP().getBoolean(IS_OPEN_MONITOR, false);
    }

    public static boolean isUnifyReportTime() {
        if (getSP() == null) {
            return false;
        }
        // Stored as an int; only the value 1 counts as on, and any other value, or no store,
        // counts as off.
        return getSP().getInt(UNIFY_REPORT_TIME, 0) == 1;
    }

    public static void saveAutoReport(boolean autoReport) {
        if (getSP() == null) {
            return;
        }
        getSP().putBoolean(MONITOR_AUTO_REPORT, autoReport);
    }

    public static void saveOpenMonitor(boolean openMonitor) {
        if (getSP() == null) {
            return;
        }
        getSP().putBoolean(IS_OPEN_MONITOR, openMonitor);
    }

    public static int getReportInterval() {
        if (getSP() == null) {
            return Constants.REPORT_INTERVAL;
        }
        // Milliseconds; 60000 when the key is unset.
        return getSP().getInt(MONITOR_REPORT_INTERVAL, Constants.REPORT_INTERVAL);
    }

    public static void saveReportInterval(int reportInterval) {
        if (getSP() == null) {
            return;
        }
        getSP().putInt(MONITOR_REPORT_INTERVAL, reportInterval);
    }

    public static int getMonitorFlags() {
        if (getSP() == null) {
            return 0;
        }
        return getSP().getInt(MONITOR_FLAGS, 0);
    }

    public static void saveMonitorFlags(int flags) {
        if (getSP() == null) {
            return;
        }
        getSP().putInt(MONITOR_FLAGS, flags);
    }

    public static void saveUnifyReportTime(int unifyReportTime) {
        if (getSP() == null) {
            return;
        }
        getSP().putInt(UNIFY_REPORT_TIME, unifyReportTime);
    }
}
