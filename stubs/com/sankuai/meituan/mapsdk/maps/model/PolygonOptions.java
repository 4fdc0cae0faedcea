// Stand-in for the map SDK's polygon description (the map SDK is outside this project): outline,
// holes, colours, width and layer, handed to the map that draws it.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private List<LatLng> realPoints;
    private final List<HoleOptions> holes = new ArrayList<>();
    private float strokeWidth = 10f;
    private int strokeColor = 0xFF000000;
    private int fillColor;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean dottedLine;
    private int level;
    private BitmapDescriptor fillTexture;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolygonOptions addHoles(List<HoleOptions> holeOptions) {
        holes.addAll(holeOptions);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** A dashed outline instead of a solid one. */
    public PolygonOptions dottedLine(boolean dotted) {
        dottedLine = dotted;
        return this;
    }

    public PolygonOptions fillTexture(BitmapDescriptor texture) {
        fillTexture = texture;
        return this;
    }

    public BitmapDescriptor getFillTexture() {
        return fillTexture;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions zIndex(float index) {
        zIndex = index;
        return this;
    }

    /** The layer band the polygon is drawn in, above or below the map's own labels. */
    public PolygonOptions level(int displayLevel) {
        level = displayLevel;
        return this;
    }

    public PolygonOptions visible(boolean show) {
        visible = show;
        return this;
    }

    public PolygonOptions clickable(boolean click) {
        clickable = click;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<LatLng> getRealPoints() {
        return realPoints;
    }

    public PolygonOptions realPoints(List<LatLng> converted) {
        realPoints = converted;
        return this;
    }

    public List<HoleOptions> getHoles() {
        return holes;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }
}
