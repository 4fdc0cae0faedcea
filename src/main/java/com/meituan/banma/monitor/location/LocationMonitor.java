/*
 * Turns location events into BaseServiceStatus beans sent through ReportService.report2DaBai. Each
 * fix produces a success or error event plus the elapsed time since the last fix from the same
 * source, and each accuracy sample produces an accurate or inaccurate event. startLocation records
 * a start time keyed by the fix's from value, and monitor later reads and replaces it. Both entry
 * points return early unless monitoring is open and flag 8 is enabled.
 */
package com.meituan.banma.monitor.location;

import android.os.SystemClock;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.bean.BaseServiceStatus;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.report.ReportService;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   :   定位监测
 */
/**
 * 包含定位定位成功、定位精度(小于500m代表为准确定位)、定位耗时
 */
public class LocationMonitor extends Monitor<MonitorLocationInfo> {

    private static LocationMonitor INSTANCE = new LocationMonitor();
    /**
     * Keyed by MonitorLocationInfo.getFrom(), with values from SystemClock.elapsedRealtime() in
     * milliseconds.
     */
    private Map<String, Long> lastLocationTimeMap = new HashMap<>();
    /**
     * Accuracy below this value counts as accurate, and exactly 500 is reported as inaccurate. The
     * field is public and not final, so any assignment elsewhere changes the threshold.
     */
    public static int LOCATION_ACCURATE_DISTANCE = 500;

    public static LocationMonitor getInstance() {
        return INSTANCE;
    }

    public void startLocation(String from) {
        lastLocationTimeMap.put(from, SystemClock.elapsedRealtime());
    }

    /**
     * startLocation should have recorded info.getFrom() first. Without a recorded time the timing
     * report is skipped.
     */
    private void monitorLocationUseTime(MonitorLocationInfo info) {
        Long lastTime = lastLocationTimeMap.get(info.getFrom());
        long currentTime = SystemClock.elapsedRealtime();
        // The current time is stored before the null check, so a fix with no recorded start still
        // seeds the map. For example, a start at 10000 ms followed by fixes at 12500 and 15000
        // reports 2500 each time.
        lastLocationTimeMap.put(info.getFrom(), currentTime);
        if (lastTime == null || lastTime <= 0) {
            return;
        }
        DaBaiBean daBai = new BaseServiceStatus();
        daBai.key = "locationTime";
        daBai.counter = (int) (currentTime - lastTime);
        daBai.addCommonTags();
        daBai.addTag("from", info.getFrom());
        // getTime() is in wall-clock milliseconds, so this reports whole seconds. An info built
        // with the no-arg constructor and no setTime reports 0.
        daBai.time = (int) (info.getTime() / 1000);
        ReportService.report2DaBai(BaseMonitorManager.getApplication(), daBai);
    }

    private void monitorLocationSuccessful(MonitorLocationInfo info) {
        if (isLocationSuccess(info)) {
            monitorLocationSuccess(info);
        } else {
            // This branch is also taken when errCode is 0 but the coordinates fail isValid, and
            // then the code tag is 0.
            monitorLocationError(info);
        }
    }

    private void monitorLocationError(MonitorLocationInfo info) {
        DaBaiBean daBai = new BaseServiceStatus();
        daBai.key = "locationError";
        daBai.addCommonTags();
        daBai.addTag("from", info.getFrom());
        daBai.addTag("provider", info.getProvider());
        daBai.addTag("code", info.getErrCode());
        daBai.time = (int) (info.getTime() / 1000);
        ReportService.report2DaBai(BaseMonitorManager.getApplication(), daBai);
    }

    private void monitorLocationSuccess(MonitorLocationInfo info) {
        DaBaiBean daBai = new BaseServiceStatus();
        daBai.key = "locationSuccess";
        daBai.addCommonTags();
        daBai.addTag("from", info.getFrom());
        daBai.addTag("provider", info.getProvider());
        daBai.time = (int) (info.getTime() / 1000);
        ReportService.report2DaBai(BaseMonitorManager.getApplication(), daBai);
    }

    private boolean isLocationSuccess(MonitorLocationInfo info) {
        return info.isValid() && info.getErrCode() == 0;
    }

    public void monitorLocationAccuracy(double accuracy, String tag, String provider) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(8)) {
            return;
        }
        DaBaiBean daBai = new BaseServiceStatus();
        daBai.key = (accuracy < LOCATION_ACCURATE_DISTANCE ? "locationAccurate" : "locationInaccurate");
        daBai.addCommonTags();
        daBai.addTag("from", tag);
        daBai.addTag("provider", provider);
        // No MonitorLocationInfo is passed here, so the timestamp comes from the callback manager.
        daBai.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        ReportService.report2DaBai(BaseMonitorManager.getApplication(), daBai);
    }

    @Override
    public void monitor(MonitorLocationInfo info) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(8)) {
            return;
        }
        // Success or error is reported first, and the timing step then overwrites the stored time
        // for that source.
        monitorLocationSuccessful(info);
        monitorLocationUseTime(info);
    }
}
