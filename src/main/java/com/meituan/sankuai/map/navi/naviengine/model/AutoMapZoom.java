/*
 * Mutable holder for one zoom hint: a type code, a route position given both as a coordinate index
 * and as a NaviLatLng, a min and max zoom, and the id of the route it belongs to. No check ties
 * minZoom to maxZoom or coordIndex to point.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class AutoMapZoom {
    int type;
    int coordIndex;
    NaviLatLng point;
    float minZoom;
    float maxZoom;
    String routeId;

    public AutoMapZoom() {
    }

    /**
     * point has no setter, so this constructor is the only way to set it. The no-arg constructor
     * leaves point and routeId null and all numbers at zero.
     */
    public AutoMapZoom(int type, int coordIndex, NaviLatLng point, float minZoom, float maxZoom, String routeId) {
        this.type = type;
        this.coordIndex = coordIndex;
        this.point = point;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.routeId = routeId;
    }

    public int getCoordIndex() {
        return this.coordIndex;
    }

    public float getMaxZoom() {
        return this.maxZoom;
    }

    public float getMinZoom() {
        return this.minZoom;
    }

    public NaviLatLng getPoint() {
        return this.point;
    }

    public String getRouteId() {
        return this.routeId;
    }

    public int getType() {
        return this.type;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
