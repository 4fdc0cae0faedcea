/*
 * Holds client monitoring switches delivered as a scene config and exposes each one as a boolean
 * or a value with a default.
 */
package com.meituan.banma.monitor.data;

import androidx.annotation.NonNull;

import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

import java.util.Collections;
import java.util.List;

public class MonitorClientConfig extends BaseSceneConfig {

    /**
     * Each switch defaults to 1, and the accessors test for exactly 1, so any other value turns
     * the feature off.
     */
    public int monitorListenerOpen = 1;

    public int monitorReportRaptorOpen = 1;
    public int catEnable = 1;
    public int encryptMonitorDb = 1;
    public AppMonitorConfigs appMonitorConfigs;

    public boolean isCatEnable() {
        return catEnable == 1;
    }

    public boolean isEncryptDb() {
        return encryptMonitorDb == 1;
    }

    public boolean isReportScheduleEnable() {
        return appMonitorConfigs != null && appMonitorConfigs.reportScheduleEnable == 1;
    }

    /**
     * When appMonitorConfigs is null, the schedule is an empty immutable list and the interval
     * getter falls back to 300.
     */
    public List<Integer> getReportSchedule() {
        return appMonitorConfigs != null ? appMonitorConfigs.reportSchedule : Collections.<Integer>emptyList();
    }

    public int getReportAlarmPlusInterval() {
        return appMonitorConfigs != null ? appMonitorConfigs.reportAlarmPlusInterval : 300;
    }

    public boolean isReportRaptorEnable() {
        return monitorReportRaptorOpen == 1;
    }

    @NonNull
    @Override
    public String getSceneName() {
        return "scene_client_config";
    }
}
