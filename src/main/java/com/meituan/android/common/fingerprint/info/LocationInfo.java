package com.meituan.android.common.fingerprint.info;

/**
 * A position (degrees) that goes into the device fingerprint.
 */
public final class LocationInfo {
    public final double latitude;
    public final double longitude;

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
