// Stand-in for the map SDK's round hole in a circle (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public class CircleHoleOptions {
    private LatLng center;
    private LatLng realCenter;
    private double radius;

    public CircleHoleOptions center(LatLng point) {
        center = point;
        return this;
    }

    public CircleHoleOptions radius(double meters) {
        radius = meters;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleHoleOptions realCenter(LatLng point) {
        realCenter = point;
        return this;
    }
}
