package com.alvotia.internal;

import android.location.Location;
import android.location.LocationListener;

import java.util.Iterator;


public final class LocationListenerAdapter implements LocationListener {
    public final LocationTracker state;

    public LocationListenerAdapter(LocationTracker state) {
        this.state = state;
    }

    @Override
    public void onLocationChanged(final Location loc) {
        final LocationTracker state = this.state;
        SessionGuard.postIfEnabled(state, new CallbackRunnable2(state, loc, 0));
    }

    @Override
    public void onProviderDisabled(final String provider) {
        final LocationTracker state = this.state;
        SessionGuard.postIfEnabled(state, new ActionRunnable(state, provider, 1));
    }

    @Override
    public void onProviderEnabled(final String provider) {
        final LocationTracker state = this.state;
        SessionGuard.postIfEnabled(state, new CallbackPair(state, provider));
    }

    public static final void notifyProviderEnabled(final LocationTracker state, final String provider) {
        Iterator iterator = state.listeners.iterator();
        while (iterator.hasNext()) {
            ((ResultCallback3) iterator.next()).onToggle(provider, true);
        }
    }

    public static final void notifyProviderDisabled(final LocationTracker state, final String provider) {
        Iterator iterator = state.listeners.iterator();
        while (iterator.hasNext()) {
            ((ResultCallback3) iterator.next()).onToggle(provider, false);
        }
    }

    public static final void notifyLocationChanged(final LocationTracker state, final Location loc) {
        VersionInfo2 locationInfo = state.logger.extractLocation(loc);

        final GeoPoint3 deviceLocation = state.locationConverter.convert(new kotlin.Pair<>(loc, locationInfo));

        Iterator iterator = state.listeners.iterator();
        while (iterator.hasNext()) {
            ((ResultCallback3) iterator.next()).onResult(deviceLocation);
        }
    }
}
