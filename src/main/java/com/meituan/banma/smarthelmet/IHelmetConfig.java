/*
 * Settings and callbacks the host app supplies through HelmetManager.init. In the code shown,
 * HelmetManager calls logMessage, report and getLaunchAutoConnectSwitch, and auto-connect is on
 * only when the last returns 1.
 */
package com.meituan.banma.smarthelmet;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName IHelmetConfig
 */
public interface IHelmetConfig {
    void loadURL(@NonNull Context activity, String url);

    void loadInnerH5(@NonNull Context activity, String url);

    void openBleOpenDialog();

    void helmetLowPower();

    /**
     * HelmetManager.report forwards here only after init has stored this config; before that,
     * reports are dropped.
     */
    void report(String key, HashMap<String, String> infoMap);

    int getReportSwitch();

    int getOfflineReportSwitch();

    int getHelmetHistoryDataSwitch();

    boolean isCheckStop();

    void logMessage(String tag, String msg);

    Map<String, String> getStatsKeys();

    long getUserId();

    /**
     * 是否开启自动连接
     */
    int getLaunchAutoConnectSwitch();

    String getCurrentBtModeDescribe();

    int getIotReportInterval();

    List<String> helmetNameList();
    Pair<Double, Double> getLatAndLng();

    boolean isNewHelmetFeedbackDegrade();

    boolean isBtAudioPlayModeDegrade();
}
