package com.meituan.android.privacy.interfaces.def;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.PrivacyLocationManager;

/**
 * The default location wrapper: hands each call to the system LocationManager; where it refuses
 * for want of a permission, reads give null or false and requests do nothing.
 */
public class PrivacyLocationManagerDef implements PrivacyLocationManager {

    public final LocationManager manager;
    public final String token;

    public PrivacyLocationManagerDef(Context context, String token) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.token = token;
    }

    @Override
    public Location getLastKnownLocation(String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean isProviderEnabled(String provider) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        try {
            manager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        } catch (SecurityException | IllegalArgumentException e) {
            // refused: no updates
        }
    }

    public void removeUpdates(LocationListener listener) {
        manager.removeUpdates(listener);
    }

    public boolean registerGnssStatusCallback(GnssStatus.Callback callback) {
        try {
            return manager.registerGnssStatusCallback(callback);
        } catch (SecurityException e) {
            return false;
        }
    }

    public void unregisterGnssStatusCallback(GnssStatus.Callback callback) {
        manager.unregisterGnssStatusCallback(callback);
    }

    @Override
    public boolean addNmeaListener(OnNmeaMessageListener listener) {
        try {
            return manager.addNmeaListener(listener);
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public void removeNmeaListener(OnNmeaMessageListener listener) {
        manager.removeNmeaListener(listener);
    }

    @Override
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        manager.removeGpsStatusListener(listener);
    }

    @Override
    @SuppressWarnings("deprecation")
    public GpsStatus getGpsStatus(GpsStatus status) {
        try {
            return manager.getGpsStatus(status);
        } catch (SecurityException e) {
            return null;
        }
    }
}
