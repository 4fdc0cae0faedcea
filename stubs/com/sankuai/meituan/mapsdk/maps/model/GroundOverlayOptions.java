// Stand-in for the map SDK's ground overlay description (the map SDK is outside this project): an
// image laid over a geographic rectangle.
package com.sankuai.meituan.mapsdk.maps.model;

public class GroundOverlayOptions {
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    private float transparency;
    private boolean visible = true;
    private LatLngBounds bounds;
    private BitmapDescriptor image;

    public GroundOverlayOptions anchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        return this;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public GroundOverlayOptions transparency(float value) {
        transparency = value;
        return this;
    }

    public GroundOverlayOptions visible(boolean show) {
        visible = show;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds latLngBounds) {
        bounds = latLngBounds;
        return this;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public GroundOverlayOptions image(BitmapDescriptor descriptor) {
        image = descriptor;
        return this;
    }
}
