package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.provider.AppContextHolder;

import org.json.JSONObject;

/**
 * Switches and limits of what the locate SDK collects and reports: the fingerprint switch
 * (switchState 1 = on), altitude in reports, the Bluetooth scan and the beacon counts and ages.
 * Read from the locate config prefs ("report_config", a JSON object); missing keys keep the
 * defaults.
 */
public class ReportConfig {
    private static volatile ReportConfig instance;

    public int switchState = 1;
    public boolean reportAltitude = true;
    private boolean bleScanEnabled = false;
    private long bleScanStopDelay = 10_000L;
    private int bleMaxCount = 20;
    private int beaconMaxCount = 10;
    private long beaconValidTime = 60_000L;
    private boolean filterEmptyBeacon = true;

    private ReportConfig(Context context) {
        SharedPreferences prefs = context == null ? null : LocationPrefs.getPrefs(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(prefs.getString("report_config", "{}"));
            switchState = json.optInt("switch_state", switchState);
            reportAltitude = json.optBoolean("report_altitude", reportAltitude);
            bleScanEnabled = json.optBoolean("ble_scan_enable", bleScanEnabled);
            bleScanStopDelay = json.optLong("ble_scan_stop_delay", bleScanStopDelay);
            bleMaxCount = json.optInt("ble_max_count", bleMaxCount);
            beaconMaxCount = json.optInt("beacon_max_count", beaconMaxCount);
            beaconValidTime = json.optLong("beacon_valid_time", beaconValidTime);
            filterEmptyBeacon = json.optBoolean("filter_empty_beacon", filterEmptyBeacon);
        } catch (Exception e) {
            // 解析失败时保留默认配置
        }
    }

    public static ReportConfig getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    public static ReportConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportConfig.class) {
                if (instance == null) {
                    instance = new ReportConfig(context);
                }
            }
        }
        return instance;
    }

    public boolean isBleScanEnabled() {
        return bleScanEnabled;
    }

    public long getBleScanStopDelay() {
        return bleScanStopDelay;
    }

    /** The same limit for every source: scanned devices kept, and those handed on. */
    public int getBleMaxCount(BleScanManager.BleSource source) {
        return bleMaxCount;
    }

    public int getBeaconMaxCount() {
        return beaconMaxCount;
    }

    public long getBeaconValidTime() {
        return beaconValidTime;
    }

    public boolean isFilterEmptyBeacon() {
        return filterEmptyBeacon;
    }
}
