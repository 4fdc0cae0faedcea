/*
 * Holds low-frequency sensor settings for the scene code MATRIX_LOW_FREQUENCY. It defaults to a
 * 5000 interval and a list of seven sensor and signal items. Its getters apply the same range
 * checks as the other scene configs, writing any default back into the field so the correction
 * sticks.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;

/**
 * 低频率传感器收集
 */

@Scene
public class LowFrequencyCollectConfig extends BaseCollectConfig {
    private int collectSwitch = 0;
    private int reportSwitch = 0;
    private int featureSwitch = 1;
    /**
     * 5000 is also the value getCollectFrequency falls back to, so an invalid setting yields the
     * same interval as the default.
     */
    private int collectFrequency = 5000;
    private int maxCount = 20;
    private int reportFrequency = 3;
    private int scanDuration;
    private int featureExpireTime;
    /**
     * The getter returns this array itself, not a copy, so callers share it.
     */
    private String[] items = new String[] {"stepCounter", "pressure", "activityType", "brightness", "proximity", "cellTower", "satellite"};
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
        // 0 or anything from 100 upward becomes 20.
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
        // The accepted range is 1 to 9; for example, 10 becomes 3.
        if (reportFrequency <= 0 || reportFrequency >= 10) {
            reportFrequency = 3;
        }
        return reportFrequency;
    }

    @Override
    public int getScanDuration() {
        // For example, a configured duration of 8000 exceeds 5000 and becomes 2500.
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
        return "MATRIX_LOW_FREQUENCY";
    }
}
