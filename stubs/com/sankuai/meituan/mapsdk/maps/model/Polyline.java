// Stand-in for the map SDK's drawn polyline (the map SDK is outside this project): its state as
// the map keeps it; it also keeps the provider and coordinate type the caller's listener works in.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;

import java.util.ArrayList;
import java.util.List;

public class Polyline implements IdentifiableOverlay {
    private final String id;
    private final Runnable onRemove;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean clickable;
    private boolean visible;
    private boolean eraseable;
    private int mapProvider = -1;
    private CoordinateType coordinateType;

    public Polyline(String id, PolylineOptions options, Runnable onRemove) {
        this.id = id;
        this.onRemove = onRemove;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
        clickable = options.isClickable();
        visible = options.isVisible();
    }

    @Override
    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> latLngs) {
        points = new ArrayList<>(latLngs);
    }

    public void setWidth(float pixels) {
        width = pixels;
    }

    public void setColor(int value) {
        color = value;
    }

    public void setZIndex(float index) {
        zIndex = index;
    }

    public void setClickable(boolean click) {
        clickable = click;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    /** Whether eraseTo may take off the part already travelled. */
    public void setEraseable(boolean value) {
        eraseable = value;
    }

    /**
     * Takes off the line before point index, which now starts at the given point (a position
     * reached between points index and index + 1).
     */
    public void eraseTo(int index, LatLng point) {
        if (!eraseable || index < 0 || index >= points.size()) {
            return;
        }
        List<LatLng> rest = new ArrayList<>();
        rest.add(point);
        rest.addAll(points.subList(index + 1, points.size()));
        points = rest;
    }

    public void setMapProvider(int provider) {
        mapProvider = provider;
    }

    public void setCoordinateType(CoordinateType type) {
        coordinateType = type;
    }

    public void remove() {
        onRemove.run();
    }
}
