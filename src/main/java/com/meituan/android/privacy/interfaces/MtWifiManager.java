package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The wifi service as seen through the privacy guard: calls the system refuses give null or false.
 */
public class MtWifiManager {

    public final WifiManager manager;
    public final String token;

    public MtWifiManager(Context context, String token) {
        this.manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.token = token;
    }

    public WifiInfo getConnectionInfo() {
        try {
            return manager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public String getMacAddress() {
        WifiInfo info = getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public List<ScanResult> getScanResults() {
        try {
            return manager.getScanResults();
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean startScan() {
        try {
            return manager.startScan();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isWifiEnabled() {
        return manager.isWifiEnabled();
    }

    public boolean isScanAlwaysAvailable() {
        return manager.isScanAlwaysAvailable();
    }
}
