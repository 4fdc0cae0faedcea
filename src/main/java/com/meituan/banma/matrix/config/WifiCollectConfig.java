/*
 * Holds Wi-Fi collection settings for the scene code MATRIX_WIFI_COLLECT, with a 15000 interval by
 * default. Each getter checks its field against a range, stores a default when the value is out of
 * range and returns the stored value.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;

/**
 * 无线网Wi-Fi收集
 */

@Scene
public class WifiCollectConfig extends BaseCollectConfig {
    private int collectSwitch = 0;
    /**
     * Unlike the other scene configs here, reporting starts switched on.
     */
    private int reportSwitch = 1;
    private int featureSwitch = 1;
    private int collectFrequency = 15000;
    private int maxCount = 20;
    private int reportFrequency = 3;
    private int scanDuration;
    private int featureExpireTime;
    /**
     * Starts null, so the first getItems call replaces it with an empty array.
     */
    private String[] items;
    private String privacyToken = "xxxxxx";

    @Override
    public boolean collectSwitchOn() {
        return collectSwitch == 1;
    }

    @Override
    public boolean reportSwitchOn() {
        return reportSwitch == 1;
    }

    @Override
    public boolean featureSwitchOn() {
        return featureSwitch == 1;
    }

    @Override
    public int getFeatureExpireTime() {
        // -1 is the lowest value kept; anything from 3600 upward resets to 60.
        if (featureExpireTime < -1 || featureExpireTime >= 3600) {
            featureExpireTime = 60;
        }
        return featureExpireTime;
    }

    @Override
    public int getCollectFrequency() {
        // The default of 15000 passes this check; a configured 20 would be replaced by 5000.
        if (collectFrequency < 50) {
            collectFrequency = 5000;
        }
        return collectFrequency;
    }

    @Override
    public String[] getItems() {
        if (items == null) {
            items = new String[0];
        }
        return items;
    }

    @Override
    public int getMaxCount() {
        if (maxCount <= 0 || maxCount >= 100) {
            maxCount = 20;
        }
        return maxCount;
    }

    @Override
    public String getPrivacyToken() {
        if (privacyToken == null) {
            privacyToken = "";
        }
        return privacyToken;
    }

    @Override
    public int getReportFrequency() {
        if (reportFrequency <= 0 || reportFrequency >= 10) {
            reportFrequency = 3;
        }
        return reportFrequency;
    }

    @Override
    public int getScanDuration() {
        // For example, a duration of 16000 exceeds the 15000 interval and becomes 7500.
        if (scanDuration > getCollectFrequency()) {
            scanDuration = getCollectFrequency() / 2;
        }
        return scanDuration;
    }

    @Override
    public int fetchTime() {
        return 1;
    }

    @Override
    public String getSceneCode() {
        return "MATRIX_WIFI_COLLECT";
    }
}
