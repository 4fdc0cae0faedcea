/*
 * Sends map-related outcome events (location, map display and route planning, each as success or
 * error) to the monitoring backend. Each public method first checks that monitoring is switched on
 * and that flag 16 is enabled in BanmaMonitorSP, and does nothing otherwise. When both hold, it
 * builds a fresh BaseServiceStatus stamped with the current time in seconds, sets a fixed event
 * key, adds any integer tags plus the common tags, and hands it to ReportService with the
 * application context. Methods share no state, so they can be called in any order.
 */
package com.meituan.banma.monitor.map;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.bean.BaseServiceStatus;
import com.meituan.banma.monitor.report.ReportService;

public class MapMonitor extends Monitor {
    /**
     * Created eagerly when the class loads; getInstance hands out this one shared instance.
     */
    private static MapMonitor instance = new MapMonitor();

    public static MapMonitor getInstance() {
        return instance;
    }

    //创建地图出错
    public static int CREATE_MAP_ERROR = 1;
    //加载地图出错
    public static int GET_MAP_ERROR = 2;
    //加载地图超时
    public static int MAP_LOAD_TIMEOUT = 3;

    /**
     * 定位错误
     */
    public void locationError(int errorCode) {
        // Both switches must be on; if either is off, no status object is built and nothing is
        // reported.
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(16)) {
            BaseServiceStatus baseServiceStatus = new BaseServiceStatus();
            // The timestamp comes from the callback manager's clock in seconds, not from
            // System.currentTimeMillis().
            baseServiceStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            baseServiceStatus.key = "mapLocationError";
            // Only the error variants carry errorCode, so a success event and an error event for
            // the same operation differ in both key and tags.
            baseServiceStatus.addTag("errorCode", errorCode);
            baseServiceStatus.addCommonTags();
            ReportService.report2DaBai(BaseMonitorManager.getApplication(), baseServiceStatus);
        }
    }

    /**
     * 定位成功
     */
    public void locationSuccess() {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(16)) {
            BaseServiceStatus baseServiceStatus = new BaseServiceStatus();
            baseServiceStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            baseServiceStatus.key = "mapLocationSuccess";
            // No event-specific tags here; the record holds only the key, the time and the common
            // tags.
            baseServiceStatus.addCommonTags();
            ReportService.report2DaBai(BaseMonitorManager.getApplication(), baseServiceStatus);
        }
    }

    /**
     * 地图展示失败
     */
    public void mapShowError(int errorCode) {

        // Same gate as the other events, so map display reporting switches on and off together
        // with location and route reporting.
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(16)) {
            BaseServiceStatus baseServiceStatus = new BaseServiceStatus();
            baseServiceStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            baseServiceStatus.key = "mapShowError";
            baseServiceStatus.addTag("errorCode", errorCode);
            baseServiceStatus.addCommonTags();
            ReportService.report2DaBai(BaseMonitorManager.getApplication(), baseServiceStatus);
        }
    }

    /**
     * 地图展示成功
     */
    public void mapShowSuccess() {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(16)) {
            BaseServiceStatus baseServiceStatus = new BaseServiceStatus();
            baseServiceStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            baseServiceStatus.key = "mapShowSuccess";
            baseServiceStatus.addCommonTags();

            ReportService.report2DaBai(BaseMonitorManager.getApplication(), baseServiceStatus);
        }
    }

    /**
     * 路线规划错误
     */
    public void routePlanError(int mode, int errorCode) {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(16)) {
            BaseServiceStatus baseServiceStatus = new BaseServiceStatus();
            baseServiceStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            baseServiceStatus.key = "routePlanError";
            // The mode tag is attached to both routePlanError and routePlanSuccess, so outcomes
            // can be compared per planning mode.
            baseServiceStatus.addTag("mode", mode);
            baseServiceStatus.addTag("errorCode", errorCode);
            baseServiceStatus.addCommonTags();
            ReportService.report2DaBai(BaseMonitorManager.getApplication(), baseServiceStatus);
        }
    }

    /**
     * 路线规划成功
     */
    public void routePlanSuccess(int mode) {
        if (BanmaMonitorSP.isOpenMonitor() && BanmaMonitorSP.isFlagEnabled(16)) {
            BaseServiceStatus baseServiceStatus = new BaseServiceStatus();
            baseServiceStatus.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            // Key must stay distinct from routePlanError so the two outcomes are counted
            // separately.
            baseServiceStatus.key = "routePlanSuccess";
            baseServiceStatus.addTag("mode", mode);
            baseServiceStatus.addCommonTags();
            ReportService.report2DaBai(BaseMonitorManager.getApplication(), baseServiceStatus);
        }
    }
}
