// Stand-in for the map SDK's weighted heat map point (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public class WeightedLatLng {
    public final LatLng latLng;
    public final double intensity;
    private final double radius;

    public WeightedLatLng(LatLng latLng, double intensity, double radius) {
        this.latLng = latLng;
        this.intensity = intensity;
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }
}
