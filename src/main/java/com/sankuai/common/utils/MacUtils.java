package com.sankuai.common.utils;

import android.content.Context;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;

/** Reads the device's Wi-Fi MAC address through the privacy guard. */
public final class MacUtils {

    private MacUtils() {
    }

    /** The MAC address, or null when the wifi service or the address cannot be had. */
    public static String getMac(Context context, String token) {
        MtWifiManager manager = Privacy.createWifiManager(context, token);
        return manager == null ? null : manager.getMacAddress();
    }
}
