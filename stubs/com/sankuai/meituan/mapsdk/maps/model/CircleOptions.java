// Stand-in for the map SDK's circle description (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class CircleOptions {
    private LatLng center;
    private LatLng realCenter;
    private double radius;
    private final List<CircleHoleOptions> holes = new ArrayList<>();

    public CircleOptions center(LatLng point) {
        center = point;
        return this;
    }

    public CircleOptions radius(double meters) {
        radius = meters;
        return this;
    }

    public CircleOptions addHole(CircleHoleOptions hole) {
        holes.add(hole);
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public List<CircleHoleOptions> getHoles() {
        return holes;
    }

    public CircleOptions realCenter(LatLng point) {
        realCenter = point;
        return this;
    }
}
