package com.meituan.android.common.locate.cache;

import android.content.SharedPreferences;

import com.meituan.android.common.locate.reporter.LocationPrefs;

/** Whether the collector's IoT model runs: the locate preference "enable_iot_model", off unless set. */
public final class IotModelConfig {

    private IotModelConfig() {
    }

    public static boolean isEnabled() {
        SharedPreferences prefs = LocationPrefs.getPreferences();
        return prefs != null && prefs.getBoolean("enable_iot_model", false);
    }
}
