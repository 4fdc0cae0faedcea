package com.meituan.android.privacy.interfaces;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.OnNmeaMessageListener;

/**
 * The system location service as seen through the privacy guard.
 */
public interface PrivacyLocationManager {
    Location getLastKnownLocation(String provider);

    boolean isProviderEnabled(String provider);

    boolean registerGnssStatusCallback(GnssStatus.Callback callback);

    void unregisterGnssStatusCallback(GnssStatus.Callback callback);

    boolean addNmeaListener(OnNmeaMessageListener listener);

    void removeNmeaListener(OnNmeaMessageListener listener);

    void removeGpsStatusListener(GpsStatus.Listener listener);

    GpsStatus getGpsStatus(GpsStatus status);
}
