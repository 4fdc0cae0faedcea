/*
 * Lets callers push device locations into the map. The map SDK hands a listener to activate, and
 * updateUserLocation forwards each location to it. After deactivate, updates are silently dropped
 * until the next activate.
 */
package com.daltavo.map.map;

import android.location.Location;

import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

public class MPMapLocationSource implements LocationSource {
    private static final String TAG = "MPMapLocationSource";
    private LocationListener2 locationChangedListener;

    @Override
    public void activate(LocationListener2 listener) {
        locationChangedListener = listener;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
    }

    public void updateUserLocation(Location location) {
        if (locationChangedListener != null) {
            locationChangedListener.onLocationChanged(location);
        }
    }
}
