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
}
