// Stand-in for the map SDK's projected point (the map SDK is outside this project): a point in double precision.
package com.sankuai.meituan.mapsdk.maps.model;

public class PointD {
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
