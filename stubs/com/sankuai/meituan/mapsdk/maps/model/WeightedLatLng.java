// Stand-in for the map SDK's weighted heat map point (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public class WeightedLatLng {
    public final LatLng latLng;
    public final double intensity;
    private final double radius;

    /** A point without a radius of its own (0): the heat map's radius applies. */
    public WeightedLatLng(LatLng latLng, double intensity) {
        this(latLng, intensity, 0);
    }

    public WeightedLatLng(LatLng latLng, double intensity, double radius) {
        this.latLng = latLng;
        this.intensity = intensity;
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }
}
