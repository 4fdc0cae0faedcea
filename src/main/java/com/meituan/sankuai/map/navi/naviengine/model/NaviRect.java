/*
 * Holds a coordinate box as two corner points, min and max. Both are stored as given, and nothing
 * checks that the min corner actually lies below the max corner.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviRect {
    @Keep
    NaviLatLng minLatLng;
    @Keep
    NaviLatLng maxLatLng;

    public NaviRect() {
    }

    public NaviLatLng getMaxLatLng() {
        return maxLatLng;
    }

    public NaviLatLng getMinLatLng() {
        return minLatLng;
    }

    public void setMaxLatLng(NaviLatLng maxLatLng) {
        this.maxLatLng = maxLatLng;
    }

    public void setMinLatLng(NaviLatLng minLatLng) {
        this.minLatLng = minLatLng;
    }

    public NaviRect(NaviLatLng minLatLng, NaviLatLng maxLatLng) {
        this.minLatLng = minLatLng;
        this.maxLatLng = maxLatLng;
    }
}
