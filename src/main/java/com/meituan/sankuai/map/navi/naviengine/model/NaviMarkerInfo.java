/*
 * Holds one marker on a route: an int type code, an int coordinate index and the point itself, as
 * plain fields with getters, setters and an all-fields constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviMarkerInfo {
    int markerType;
    /**
     * The index and the point are set independently; nothing here checks that they refer to the
     * same place.
     */
    int coordIndex;
    NaviLatLng coordPoint;

    public NaviMarkerInfo() {
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public NaviLatLng getCoordPoint() {
        return coordPoint;
    }

    public int getMarkerType() {
        return markerType;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public void setCoordPoint(NaviLatLng coordPoint) {
        this.coordPoint = coordPoint;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
    }

    public NaviMarkerInfo(int markerType, int coordIndex, NaviLatLng coordPoint) {
        this.markerType = markerType;
        this.coordIndex = coordIndex;
        this.coordPoint = coordPoint;
    }
}
