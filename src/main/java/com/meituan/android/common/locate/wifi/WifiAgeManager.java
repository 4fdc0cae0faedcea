package com.meituan.android.common.locate.wifi;

import android.net.wifi.ScanResult;
import android.os.SystemClock;

import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.WifiInfoProvider;

/** How long ago (ms) the last Wi-Fi scan saw an access point; -1 when it did not see it. */
public final class WifiAgeManager {

    private static final WifiAgeManager INSTANCE = new WifiAgeManager();

    private WifiAgeManager() {
    }

    public static WifiAgeManager getInstance() {
        return INSTANCE;
    }

    public long getWifiAge(String bssid) {
        if (bssid == null || AppContextHolder.getContext() == null) {
            return -1;
        }
        WifiScanCache cache = WifiInfoProvider.getInstance(AppContextHolder.getContext()).getScanCache();
        for (ScanResult result : cache.getSortedResults()) {
            if (bssid.equalsIgnoreCase(result.BSSID)) {
                // ScanResult.timestamp is microseconds since boot.
                return Math.max(0, SystemClock.elapsedRealtime() - result.timestamp / 1000);
            }
        }
        return -1;
    }
}
