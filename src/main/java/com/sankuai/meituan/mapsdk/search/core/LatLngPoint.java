package com.sankuai.meituan.mapsdk.search.core;

/** A point of the map search API, latitude first. */
public class LatLngPoint {
    private final double latitude;
    private final double longitude;

    public LatLngPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
