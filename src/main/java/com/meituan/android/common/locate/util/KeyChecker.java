package com.meituan.android.common.locate.util;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;

/** Reads the connected Wi-Fi through the privacy Wi-Fi manager; null when there is none or it may not be read. */
public final class KeyChecker {

    private KeyChecker() {
    }

    public static WifiInfo getConnectionInfo(MtWifiManager wifiManager, Context context) {
        if (wifiManager == null) {
            return null;
        }
        try {
            return wifiManager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }
}
