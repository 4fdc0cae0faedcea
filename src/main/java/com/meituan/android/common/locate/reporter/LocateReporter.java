package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The fingerprint's report settings: how many beacons a report carries, the size limit of the
 * fingerprint, whether it is cached, called back and snapshotted, and how often (s) Wi-Fi refreshes
 * it. Read from the locate config prefs ("locate_reporter_config", a JSON object); missing keys
 * keep the defaults.
 */
public class LocateReporter {
    private static volatile LocateReporter instance;

    private int beaconReportCount = 10;
    private boolean fingerprintSizeLimitEnabled = true;
    private long fingerprintMaxSize = 10_240L;
    private boolean fingerprintCacheEnabled = true;
    private boolean fingerprintCallbackEnabled = true;
    private boolean snapshotReportEnabled = false;
    private long fingerprintWifiRefreshInterval = 30L;

    private LocateReporter() {
        SharedPreferences prefs = LocationPrefs.getPrefs();
        if (prefs == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(prefs.getString("locate_reporter_config", "{}"));
            beaconReportCount = json.optInt("beacon_report_count", beaconReportCount);
            fingerprintSizeLimitEnabled = json.optBoolean("finger_size_limit", fingerprintSizeLimitEnabled);
            fingerprintMaxSize = json.optLong("finger_max_size", fingerprintMaxSize);
            fingerprintCacheEnabled = json.optBoolean("finger_cache", fingerprintCacheEnabled);
            fingerprintCallbackEnabled = json.optBoolean("finger_callback", fingerprintCallbackEnabled);
            snapshotReportEnabled = json.optBoolean("snapshot_report", snapshotReportEnabled);
            fingerprintWifiRefreshInterval = json.optLong("finger_wifi_refresh_interval", fingerprintWifiRefreshInterval);
        } catch (Exception e) {
            // 解析失败时保留默认配置
        }
    }

    public static LocateReporter getInstance() {
        if (instance == null) {
            synchronized (LocateReporter.class) {
                if (instance == null) {
                    instance = new LocateReporter();
                }
            }
        }
        return instance;
    }

    public int getBeaconReportCount() {
        return beaconReportCount;
    }

    public boolean isFingerprintSizeLimitEnabled() {
        return fingerprintSizeLimitEnabled;
    }

    public long getFingerprintMaxSize() {
        return fingerprintMaxSize;
    }

    public boolean isFingerprintCacheEnabled() {
        return fingerprintCacheEnabled;
    }

    public boolean isFingerprintCallbackEnabled() {
        return fingerprintCallbackEnabled;
    }

    public boolean isSnapshotReportEnabled() {
        return snapshotReportEnabled;
    }

    public long getFingerprintWifiRefreshInterval() {
        return fingerprintWifiRefreshInterval;
    }
}
