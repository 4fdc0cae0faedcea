/*
 * Static store for monitor bookkeeping (timestamps, statuses, counters and flags) kept in a
 * JSON-file-backed preferences file named banma_monitor_data. Plain get/save pairs go through SP,
 * a CipsAdapter wrapping that file. The reporting flag, the compare-and-set calls for report time
 * and config version, and the foreground activity counter act on the file object sOrigin directly.
 * Auto report, report interval, open monitor and monitor flags are passed through to MonitorSP and
 * are not stored here. Per-process values build their key by putting the process name in front of
 * a fixed suffix.
 */
package com.meituan.banma.monitor;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.sharepreferences.ISharePreferences;
import com.meituan.banma.databoard.CipsAdapter;
import com.meituan.banma.monitor.utils.JsonFileSharedPreferences;

public class BanmaMonitorSP {
    private static final String ALIVE_HEARTBEAT = "alive_heartbeat";
    private static final String CRASH_TIMES = "crash_times";
    private static final String FOREGROUND_ACTIVITY_COUNT = "foreground_activity_count";
    private static final String FOREGROUND_START_TIME = "foreground_start_time";
    private static final String IS_PUSH_CRASHED = "is_push_crashed";
    private static final String IS_REPORTING = "is_reporting";
    private static final String LAST_FOREGROUND_TIME = "last_foreground_time";
    private static final String LAST_LOCATION_TIME = "last_location_time";
    private static final String LAST_REPORT_APP_STATUS_TIME = "last_report_app_status_time";
    private static final String LAST_REPORT_TIME = "last_report_time";
    private static final String LAST_START_TIME = "last_start_time";
    private static final String LOCATION_START_TIME = "location_start_time";
    private static final String MONITOR_MAP_TIMEOUT = "monitor_map_timeout";
    private static final String NETWORK_CHANGE_TIME = "network_change_time";
    private static final String NETWORK_REPORT_TIME = "newwork_report_time";
    private static final String NETWORK_STATUS = "network_status";
    private static final String PROCESS_ALIVE_REPORT_TIME = "process_alive_report_time";
    private static final String PUSH_CONNECTION_CHANGE_TIME = "push_conn_change_time";
    private static final String PUSH_CONNECTION_REPORT_TIME = "push_conn_report_time";
    private static final String PUSH_CONNECTION_STATUS = "push_conn_status";
    private static final String REPORT_PUSH_TOKEN_ERROR_TIME = "report_push_token_error_time";
    private static final String SP_NAME = "banma_monitor_data";
    private static final String STOP_WORK_WITHOUT_WAYBILL_END_TIME = "stop_work_without_waybill_end_time";
    private static final String STOP_WORK_WITHOUT_WAYBILL_START_TIME = "stop_work_without_waybill_start_time";
    private static final String STRATEGY_CONFIG_VERSION = "strategy_config_version";
    private static final String WORK_STATUS = "work_status";
    private static final String WORK_STATUS_CHANGE_TIME = "work_status_change_time";
    /**
     * Both stores are created when the class is first used, so CommonAgent must already hold the
     * application by then. SP wraps sOrigin rather than opening a second file.
     */
    private static JsonFileSharedPreferences sOrigin = new JsonFileSharedPreferences(CommonAgent.getApplication(), SP_NAME);
    private static ISharePreferences SP = new CipsAdapter(sOrigin);

    private static ISharePreferences getSP() {
        return SP;
    }

    public static int getLastLocationTime() {
        // Most time getters default to -1 when the key is absent. A -1 result therefore means
        // either nothing has been saved yet or -1 itself was saved.
        return getSP().getInt(LAST_LOCATION_TIME, -1);
    }

    public static void saveLastLocationTime(int lastLocationTime) {
        getSP().putInt(LAST_LOCATION_TIME, lastLocationTime);
    }

    public static int getLocationStartTime() {
        // Unlike the other time getters, this one defaults to 1, not -1, when the key is absent.
        return getSP().getInt(LOCATION_START_TIME, 1);
    }

    public static void saveLocationStartTime(int locationStartTime) {
        getSP().putInt(LOCATION_START_TIME, locationStartTime);
    }

    public static int getLastForegroundTime() {
        return getSP().getInt(LAST_FOREGROUND_TIME, -1);
    }

    public static void saveLastForegroundTime(int lastForegroundTime) {
        getSP().putInt(LAST_FOREGROUND_TIME, lastForegroundTime);
    }

    public static int getNetworkStatus() {
        // From here through saveForegroundStartTime, keys are written as literals equal to the
        // constants above. Renaming a constant alone would therefore not change what these methods
        // store.
        return getSP().getInt("network_status", -1);
    }

    public static void saveNetworkStatus(int networkStatus) {
        getSP().putInt("network_status", networkStatus);
    }

    public static int getNetworkChangeTime() {
        return getSP().getInt("network_change_time", -1);
    }

    public static void saveNetworkChangeTime(int networkChangeTime) {
        getSP().putInt("network_change_time", networkChangeTime);
    }

    public static int getNetworkReportTime() {
        // The stored key is spelled newwork_report_time, matching NETWORK_REPORT_TIME. Changing
        // the spelling would orphan values already saved in the file.
        return getSP().getInt("newwork_report_time", -1);
    }

    public static void saveNetworkReportTime(int networkReportTime) {
        getSP().putInt("newwork_report_time", networkReportTime);
    }

    public static int getPushConnectionStatus() {
        return getSP().getInt("push_conn_status", -1);
    }

    public static void savePushConnectionStatus(int pushConnectionStatus) {
        getSP().putInt("push_conn_status", pushConnectionStatus);
    }

    public static int getPushConnectionChangeTime() {
        return getSP().getInt("push_conn_change_time", -1);
    }

    public static void savePushConnectionChangeTime(int value) {
        getSP().putInt("push_conn_change_time", value);
    }

    public static int getPushConnectionReportTime() {
        return getSP().getInt("push_conn_report_time", -1);
    }

    public static void savePushConnectionReportTime(int value) {
        getSP().putInt("push_conn_report_time", value);
    }

    public static int getWorkStatus() {
        return getSP().getInt("work_status", -1);
    }

    public static void saveWorkStatus(int workStatus) {
        getSP().putInt("work_status", workStatus);
    }

    public static int getWorkStatusChangeTime() {
        return getSP().getInt("work_status_change_time", -1);
    }

    public static void saveWorkStatusChangeTime(int value) {
        getSP().putInt("work_status_change_time", value);
    }

    public static int getForegroundStartTime() {
        return getSP().getInt("foreground_start_time", -1);
    }

    public static void saveForegroundStartTime(int foregroundStartTime) {
        getSP().putInt("foreground_start_time", foregroundStartTime);
    }

    public static int getStopWorkWithoutWaybillStartTime(String processName) {
        // The key is the process name joined directly to the suffix, with no separator. For
        // process com.example:push the key becomes
        // com.example:pushstop_work_without_waybill_start_time, so each process keeps its own
        // value.
        return getSP().getInt(processName + STOP_WORK_WITHOUT_WAYBILL_START_TIME, -1);
    }

    public static void saveStopWorkWithoutWaybillStartTime(String processName, int stopWorkWithoutWaybillStartTime) {
        getSP().putInt(processName + STOP_WORK_WITHOUT_WAYBILL_START_TIME, stopWorkWithoutWaybillStartTime);
    }

    public static int getStopWorkWithoutWaybillEndTime(String processName) {
        return getSP().getInt(processName + STOP_WORK_WITHOUT_WAYBILL_END_TIME, -1);
    }

    public static void saveStopWorkWithoutWaybillEndTime(String processName, int stopWorkWithoutWaybillEndTime) {
        getSP().putInt(processName + STOP_WORK_WITHOUT_WAYBILL_END_TIME, stopWorkWithoutWaybillEndTime);
    }

    public static int getAliveHeartbeat(String processName) {
        return getSP().getInt(processName + ALIVE_HEARTBEAT, -1);
    }

    public static void saveAliveHeartbeat(String processName, int aliveHeartbeat) {
        getSP().putInt(processName + ALIVE_HEARTBEAT, aliveHeartbeat);
    }

    public static int getLastStartTime(String processName) {
        return getSP().getInt(processName + LAST_START_TIME, -1);
    }

    public static void saveLastStartTime(String processName, int lastStartTime) {
        getSP().putInt(processName + LAST_START_TIME, lastStartTime);
    }

    public static int getProcessAliveReportTime(String processName) {
        return getSP().getInt(processName + PROCESS_ALIVE_REPORT_TIME, -1);
    }

    public static void saveProcessAliveReportTime(String processName, int processAliveReportTime) {
        getSP().putInt(processName + PROCESS_ALIVE_REPORT_TIME, processAliveReportTime);
    }

    public static int getCrashTimes() {
        // This is a count, so it defaults to 0; isPushCrashed likewise defaults to false.
        return getSP().getInt(CRASH_TIMES, 0);
    }

    public static void saveCrashTimes(int crashTimes) {
        getSP().putInt(CRASH_TIMES, crashTimes);
    }

    public static boolean isPushCrashed() {
        return getSP().getBoolean(IS_PUSH_CRASHED, false);
    }

    public static void savePushCrashed(boolean isPushCrashed) {
        getSP().putBoolean(IS_PUSH_CRASHED, isPushCrashed);
    }

    public static boolean isAutoReport() {
        // Delegates to MonitorSP, so the value lives in whatever store MonitorSP uses, not in
        // banma_monitor_data.
        return MonitorSP.isAutoReport();
    }

    public static void saveAutoReport(boolean isAutoReport) {
        MonitorSP.saveAutoReport(isAutoReport);
    }

    public static int getReportInterval() {
        // The report interval also comes from MonitorSP; no default is chosen here.
        return MonitorSP.getReportInterval();
    }

    public static void saveReportInterval(int interval) {
        MonitorSP.saveReportInterval(interval);
    }

    public static int getMapTimeout() {
        // Defaults to 60 when no timeout has been saved.
        return getSP().getInt(MONITOR_MAP_TIMEOUT, 60);
    }

    public static void saveMapTimeout(int timeout) {
        getSP().putInt(MONITOR_MAP_TIMEOUT, timeout);
    }

    public static boolean isOpenMonitor() {
        return MonitorSP.isOpenMonitor();
    }

    public static void saveOpenMonitor(boolean isOpenMonitor) {
        MonitorSP.saveOpenMonitor(isOpenMonitor);
    }

    public static int getReportPushTokenErrorTime() {
        return getSP().getInt(REPORT_PUSH_TOKEN_ERROR_TIME, -1);
    }

    public static void saveReportPushTokenErrorTime(int reportPushTokenErrorTime) {
        getSP().putInt(REPORT_PUSH_TOKEN_ERROR_TIME, reportPushTokenErrorTime);
    }

    public static void saveIsReporting(boolean isReporting) {
        // Uses sOrigin directly, bypassing the CipsAdapter. This is the same object the
        // compare-and-set method below works on.
        sOrigin.putBoolean(IS_REPORTING, isReporting);
    }

    public static boolean isReporting() {
        return sOrigin.getBoolean(IS_REPORTING, false);
    }

    public static boolean checkIsReportingAndSet(boolean except, boolean newValue) {
        // Returns the boolean result of compareEqualAndSet on the is_reporting key. The trailing
        // false is the same default that isReporting uses.
        return sOrigin.compareEqualAndSet(IS_REPORTING, except, newValue, Boolean.valueOf(false));
    }

    public static boolean checkLastReportAppStatusTimeAndSet(long except, long newValue) {
        // Both report-time checks call compareGEAndSet with a trailing -1, the same fallback the
        // time getters use. They work on two distinct keys, last_report_app_status_time and
        // last_report_time.
        return sOrigin.compareGEAndSet(LAST_REPORT_APP_STATUS_TIME, except, newValue, Long.valueOf(-1));
    }

    public static boolean checkLastReportTimeAndSet(long except, long newValue) {
        return sOrigin.compareGEAndSet("last_report_time", except, newValue, Long.valueOf(-1));
    }

    public static int getForegroundActivityCount() {
        // The foreground count is read and written through sOrigin, the same object that increase
        // and decrease update, without passing through CipsAdapter.
        return sOrigin.getInt(FOREGROUND_ACTIVITY_COUNT, 0);
    }

    public static void saveForegroundActivityCount(int i) {
        sOrigin.putInt(FOREGROUND_ACTIVITY_COUNT, i);
    }

    public static int increaseForegroundActivityCount() {
        // Increment and decrement run on sOrigin and return the int that sOrigin reports. Their
        // second arguments differ (0 here, 1 in decrease) and are passed through unchanged.
        return sOrigin.increase(FOREGROUND_ACTIVITY_COUNT, 0);
    }

    public static int decreaseForegroundActivityCount() {
        return sOrigin.decrease(FOREGROUND_ACTIVITY_COUNT, 1);
    }

    public static int getMonitorFlags() {
        return MonitorSP.getMonitorFlags();
    }

    public static void saveMonitorFlags(int flags) {
        // Monitor flags are held by MonitorSP; isFlagEnabled asks MonitorSP to test a single flag.
        MonitorSP.saveMonitorFlags(flags);
    }

    public static boolean isFlagEnabled(int flag) {
        return MonitorSP.isFlagEnabled(flag);
    }

    public static boolean checkStrategyConfigVersionAndSet(int newValue) {
        // The int is widened to long and passed as both the compared value and the value to store,
        // with -1 as the trailing fallback. saveStrategyConfigVersion, by contrast, writes an int
        // through putInt with no comparison.
        long version = newValue;
        return sOrigin.compareGreaterAndSet(STRATEGY_CONFIG_VERSION, version, version, Long.valueOf(-1));
    }

    public static void saveStrategyConfigVersion(int strategyConfigVersion) {
        sOrigin.putInt(STRATEGY_CONFIG_VERSION, strategyConfigVersion);
    }
}
