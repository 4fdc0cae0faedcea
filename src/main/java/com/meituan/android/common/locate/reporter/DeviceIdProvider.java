package com.meituan.android.common.locate.reporter;

import android.content.Context;

import com.meituan.android.common.locate.util.LocationUtils;

/** The device id locate requests carry: the app's uuid as handed to the locate SDK. */
public final class DeviceIdProvider {

    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    private DeviceIdProvider() {
    }

    public static DeviceIdProvider getInstance(Context context) {
        return INSTANCE;
    }

    public String getDeviceId() {
        return LocationUtils.uuid;
    }

    /** Whether the collector uses its new Wi-Fi strategy: the locate preference "use_new_wifi_strategy", off unless set. */
    public boolean useNewWifiStrategy() {
        android.content.SharedPreferences prefs = LocationPrefs.getPreferences();
        return prefs != null && prefs.getBoolean("use_new_wifi_strategy", false);
    }
}
