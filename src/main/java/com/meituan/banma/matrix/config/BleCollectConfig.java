/*
 * Holds Bluetooth scan collection settings as the scene config for code MATRIX_BLE_COLLECT. Each
 * getter checks its field against a range and writes a default back into the field when the value
 * is out of range, so later reads return the corrected value without checking again.
 * getScanDuration reads the normalised collection frequency, so a bad frequency is fixed before
 * the scan duration is compared with it.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;

/**
 * 蓝牙数据收集配置
 */

@Scene
public class BleCollectConfig extends BaseCollectConfig {

    /**
     * Switches are ints, and only the value 1 counts as on; 0 or any other number reads as off.
     */
    private int collectSwitch = 0;
    private int reportSwitch = 0;
    private int featureSwitch = 1;
    private int collectFrequency = 10000;
    private int scanDuration = 5000;
    private int maxCount = 20;
    private int reportFrequency = 3;
    /**
     * Starts at 0, which lies inside the accepted expiry range and is returned unchanged.
     */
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
        // Accepted range is -1 to 3599; for example, 3600 or -2 is replaced by 60.
        if (featureExpireTime < -1 || featureExpireTime >= 3600) {
            featureExpireTime = 60;
        }
        return featureExpireTime;
    }

    @Override
    public int getCollectFrequency() {
        // Any value below 50, including 0, is reset to 5000 rather than raised to 50.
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
        // The scan may not last longer than one collection interval. With the defaults, 5000 is
        // not above 10000 and is kept; a scanDuration of 20000 would become 10000 / 2 = 5000.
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
        return "MATRIX_BLE_COLLECT";
    }
}
