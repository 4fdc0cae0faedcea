// Stand-in for the map SDK's "my location" dot style (the map SDK is outside this project): the
// stand-in draws no dot, it only keeps what the caller sets.
package com.sankuai.meituan.mapsdk.maps.model;

public class MyLocationStyle {
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private float strokeWidth;
    private int strokeColor;
    private int radiusFillColor;
    private boolean circleShow = true;
    private float zIndex;
    private int myLocationType;

    public MyLocationStyle myLocationIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle circleShow(boolean show) {
        circleShow = show;
        return this;
    }

    public MyLocationStyle zIndex(float index) {
        zIndex = index;
        return this;
    }

    /** How the dot follows the device (4: turns with the sensor's bearing). */
    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
