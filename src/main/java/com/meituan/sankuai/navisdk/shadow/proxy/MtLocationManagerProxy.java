package com.meituan.sankuai.navisdk.shadow.proxy;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.OnNmeaMessageListener;

import androidx.annotation.Keep;

import com.meituan.android.privacy.interfaces.PrivacyLocationManager;

/**
 * The SDK's view of the location service that the privacy guard hands out.
 */
@Keep
@SuppressLint("MissingPermission")
public class MtLocationManagerProxy {
    private final PrivacyLocationManager manager;

    public MtLocationManagerProxy(PrivacyLocationManager manager) {
        this.manager = manager;
    }

    public boolean registerGnssStatusCallback(GnssStatus.Callback callback) {
        return manager != null && manager.registerGnssStatusCallback(callback);
    }

    public void unregisterGnssStatusCallback(GnssStatus.Callback callback) {
        if (manager != null) {
            manager.unregisterGnssStatusCallback(callback);
        }
    }

    public boolean addNmeaListener(OnNmeaMessageListener listener) {
        return manager != null && manager.addNmeaListener(listener);
    }

    public void removeNmeaListener(OnNmeaMessageListener listener) {
        if (manager != null) {
            manager.removeNmeaListener(listener);
        }
    }

    @SuppressWarnings("deprecation")
    public void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (manager != null) {
            manager.removeGpsStatusListener(listener);
        }
    }

    @SuppressWarnings("deprecation")
    public GpsStatus getGpsStatus(GpsStatus status) {
        return manager == null ? null : manager.getGpsStatus(status);
    }
}
