package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * 导航引擎使用的经纬度点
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

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
