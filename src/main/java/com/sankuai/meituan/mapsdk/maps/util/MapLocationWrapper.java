/*
 * Presents a location as a MapLocation by combining two sources. Latitude and longitude come from
 * the separate LatLng, while accuracy, altitude, bearing and speed are read from the wrapped
 * LocationWrapper on each call.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.CustomMyLocation;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

public final class MapLocationWrapper implements MapLocation {
    public final CustomMyLocation.LocationWrapper location;
    public final LatLng latLng;

    public MapLocationWrapper(LatLng latLng, CustomMyLocation.LocationWrapper location) {
        this.latLng = latLng;
        this.location = location;
    }


    @Override
    public final float getAccuracy() {
        return this.location.getAccuracy();
    }

    @Override
    public final double getAltitude() {
        return this.location.getAltitude();
    }

    @Override
    public final float getBearing() {
        return this.location.getBearing();
    }

    /**
     * Coordinates come from latLng rather than from location, so they can differ from the wrapped
     * location's own position. A null latLng makes this method and getLongitude throw
     * NullPointerException.
     */
    @Override
    public final double getLatitude() {
        return this.latLng.latitude;
    }

    @Override
    public final double getLongitude() {
        return this.latLng.longitude;
    }

    @Override
    public final float getSpeed() {
        return this.location.getSpeed();
    }
}
