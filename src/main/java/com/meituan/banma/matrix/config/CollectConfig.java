/*
 * Groups one ConfigItem per data source in a single object: wifi, Bluetooth, location, POI beacon,
 * and low- and high-frequency sensors. @Keep stops code shrinking from renaming or removing these
 * classes and fields, so they stay reachable by name. ConfigItem stores raw values through its
 * setters and repairs out-of-range values only when a getter reads them. Source fields that are
 * never assigned stay null.
 */
package com.meituan.banma.matrix.config;

import androidx.annotation.Keep;

/**
 * 数据采集配置
 */

@Keep
public class CollectConfig {

    public ConfigItem wifi;  // wifi
    public ConfigItem ble;   // 蓝牙设备扫描
    public ConfigItem location;   // 经纬度
    public ConfigItem poiBeacon;
    public ConfigItem lowFrequency;  // 低频传感器数据采集
    public ConfigItem highFrequency; // 高频传感器数据采集

    @Keep
    public static final class ConfigItem {
        private int collectSwitch;
        /**
         * Reporting is the only switch on by default; collection and feature switches start at 0
         * and read as off.
         */
        private int reportSwitch = 1;
        private int featureSwitch;
        private int collectFrequency;
        private int scanDuration;
        private int maxCount;
        private int reportFrequency;
        private int featureExpireTime;
        private String[] items;
        private String privacyToken;

        public boolean collectSwitchOn() {
            return collectSwitch == 1;
        }

        public boolean reportSwitchOn() {
            return reportSwitch == 1;
        }

        public boolean featureSwitchOn() {
            return featureSwitch == 1;
        }

        public int getCollectFrequency() {
            // An unset frequency is 0 and therefore reads as 5000.
            if (collectFrequency < 50) {
                collectFrequency = 5000;
            }
            return collectFrequency;
        }

        public String[] getItems() {
            if (items == null) {
                items = new String[0];
            }
            return items;
        }

        public int getMaxCount() {
            // Values from 1 to 99 are kept, so an unset 0 or a value of 100 both give 20.
            if (maxCount <= 0 || maxCount >= 100) {
                maxCount = 20;
            }
            return maxCount;
        }

        public String getPrivacyToken() {
            if (privacyToken == null) {
                privacyToken = "";
            }
            return privacyToken;
        }

        public int getReportFrequency() {
            // Values from 1 to 9 are kept; for example, 0 or 12 become 3.
            if (reportFrequency <= 0 || reportFrequency >= 10) {
                reportFrequency = 3;
            }
            return reportFrequency;
        }

        public int getScanDuration() {
            // An unset duration of 0 never exceeds the frequency, so it is returned as 0.
            if (scanDuration > getCollectFrequency()) {
                scanDuration = getCollectFrequency() / 2;
            }
            return scanDuration;
        }

        /**
         * Setters store values unchecked. For example, setMaxCount(150) is stored as given, and
         * the next getMaxCount() returns 20 and overwrites the field.
         */
        public void setCollectFrequency(int collectFrequency) {
            this.collectFrequency = collectFrequency;
        }

        public void setCollectSwitch(int collectSwitch) {
            this.collectSwitch = collectSwitch;
        }

        public void setFeatureSwitch(int featureSwitch) {
            this.featureSwitch = featureSwitch;
        }

        public void setItems(String[] items) {
            this.items = items;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setPrivacyToken(String privacyToken) {
            this.privacyToken = privacyToken;
        }

        public void setReportFrequency(int reportFrequency) {
            this.reportFrequency = reportFrequency;
        }

        public void setReportSwitch(int reportSwitch) {
            this.reportSwitch = reportSwitch;
        }

        public void setScanDuration(int scanDuration) {
            this.scanDuration = scanDuration;
        }
    }
}
