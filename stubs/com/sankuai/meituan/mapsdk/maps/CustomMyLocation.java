// Stand-in for the map SDK's "my location" layer (the map SDK is outside this project): only its
// wrapper of a device fix is used.
package com.sankuai.meituan.mapsdk.maps;

import android.location.Location;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

public final class CustomMyLocation {
    private CustomMyLocation() {
    }

    /** A device fix seen as a map location. */
    public static class LocationWrapper implements MapLocation {
        private final Location location;

        public LocationWrapper(Location location) {
            this.location = location;
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public double getAltitude() {
            return location.getAltitude();
        }

        @Override
        public float getBearing() {
            return location.getBearing();
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getSpeed() {
            return location.getSpeed();
        }
    }
}
