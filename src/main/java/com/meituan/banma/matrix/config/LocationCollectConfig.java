/*
 * Holds location collection settings for the scene code MATRIX_LOCATION_COLLECT, collecting every
 * 1000 by default. The default items name three location sources. Each getter repairs an
 * out-of-range field and stores the default, so the first read can change the object's state.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;

/**
 * 经纬度数据收集
 */

@Scene
public class LocationCollectConfig extends BaseCollectConfig {
    private int collectSwitch = 0;
    private int reportSwitch = 0;
    private int featureSwitch = 1;
    private int collectFrequency = 1000;
    private int maxCount = 20;
    private int reportFrequency = 3;
    private int scanDuration;
    private int featureExpireTime;
    /**
     * Because items is filled at construction, the empty-array fallback in getItems applies only
     * if the field is later set to null.
     */
    private String[] items = new String[] {"gps", "cellTower", "satellite"};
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
        // The starting value of 0 is inside the range -1 to 3599 and is returned as is.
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
        // The stored array itself is returned, so a caller that changes its elements changes this
        // config.
        return items;
    }

    @Override
    public int getMaxCount() {
        // Only values from 1 to 99 survive; the default of 20 is already inside that range.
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
        // An unset scanDuration of 0 is below the 1000 frequency and stays 0; a duration of 3000
        // would become 1000 / 2 = 500.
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
        return "MATRIX_LOCATION_COLLECT";
    }
}
