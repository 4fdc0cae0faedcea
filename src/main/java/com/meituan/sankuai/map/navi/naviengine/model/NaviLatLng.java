package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * A point of the navigation engine in degrees; (0, 0) after the no-arg constructor.
 */
@Keep
public class NaviLatLng {
    public double latitude;
    public double longitude;

    public NaviLatLng() {
    }

    public NaviLatLng(double latitude, double longitude) {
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
