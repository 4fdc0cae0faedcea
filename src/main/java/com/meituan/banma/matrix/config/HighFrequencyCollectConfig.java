/*
 * Holds the sensor settings for the scene code MATRIX_HIGH_FREQUENCY. It follows the same pattern
 * as the other scene configs: int switches that are on only at 1, and getters that replace
 * out-of-range values with defaults and store them back. The defaults start collection at the
 * shortest interval the getter allows and leave scanDuration and maxCount unset.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;

/**
 * 高频率传感器收集
 */

@Scene
public class HighFrequencyCollectConfig extends BaseCollectConfig {
    private int collectSwitch = 0;
    private int reportSwitch = 0;
    private int featureSwitch = 1;
    /**
     * 50 is exactly the lower bound that getCollectFrequency keeps; 49 would be replaced by 5000.
     */
    private int collectFrequency = 50;
    private int reportFrequency = 3;
    private int scanDuration;
    /**
     * Starts at 0, so getMaxCount returns 20 until a value from 1 to 99 is configured.
     */
    private int maxCount;
    private int featureExpireTime;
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
        if (featureExpireTime < -1 || featureExpireTime >= 3600) {
            featureExpireTime = 60;
        }
        return featureExpireTime;
    }

    @Override
    public int getCollectFrequency() {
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
        // With scanDuration left at 0, this branch is never taken and 0 is returned.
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
        return "MATRIX_HIGH_FREQUENCY";
    }
}
