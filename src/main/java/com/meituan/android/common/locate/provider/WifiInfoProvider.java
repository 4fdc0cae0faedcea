package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The Wi-Fi access points the last scan saw, for the location fingerprint; ready once created. */
public class WifiInfoProvider {
    public static volatile boolean ready;
    private static volatile WifiInfoProvider instance;
    private final MtWifiManager wifiManager;

    private WifiInfoProvider(Context context) {
        wifiManager = Privacy.createWifiManager(context, "pt-c140c5921e4d3392");
        ready = true;
    }

    public static WifiInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiInfoProvider.class) {
                if (instance == null) {
                    instance = new WifiInfoProvider(context);
                }
            }
        }
        return instance;
    }

    /** Puts the scanned access points as "wifi_towers" (none when the scan gave nothing). */
    public void addWifiInfo(JSONObject coord) throws JSONException {
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        if (results == null || results.isEmpty()) {
            return;
        }
        JSONArray towers = new JSONArray();
        for (ScanResult result : results) {
            JSONObject tower = new JSONObject();
            tower.put("mac_address", result.BSSID);
            tower.put("ssid", result.SSID);
            tower.put("signal_strength", result.level);
            tower.put("frequency", result.frequency);
            towers.put(tower);
        }
        coord.put("wifi_towers", towers);
    }

    /** addWifiInfo for a reverse-geocode request; the record keeps how many access points went. */
    public void appendWifiInfo(JSONObject json, com.meituan.android.common.locate.locator.GearsLocator.RequestRecord record) {
        try {
            addWifiInfo(json);
        } catch (JSONException e) {
            return;
        }
        JSONArray towers = json.optJSONArray("wifi_towers");
        if (record != null) {
            record.wifiCount = towers == null ? 0 : towers.length();
        }
    }

    /** The access points of the last scan. */
    public com.meituan.android.common.locate.wifi.WifiScanCache getScanCache() {
        return new com.meituan.android.common.locate.wifi.WifiScanCache(wifiManager == null ? null : wifiManager.getScanResults());
    }

    /** Whether the device is connected to an access point. */
    public boolean haveConnectedInfo() {
        android.net.wifi.WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && info.getBSSID() != null && info.getNetworkId() != -1;
    }
}
