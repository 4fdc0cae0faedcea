package com.meituan.android.privacy.interfaces;

import android.location.Location;

/**
 * The system location service as seen through the privacy guard.
 */
public interface PrivacyLocationManager {
    Location getLastKnownLocation(String provider);

    boolean isProviderEnabled(String provider);
}
