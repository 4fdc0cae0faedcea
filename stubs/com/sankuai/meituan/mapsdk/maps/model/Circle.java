// Stand-in for the map SDK's drawn circle (the map SDK is outside this project): its state as the
// map keeps it; removing it takes it off its map.
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;

public class Circle implements IdentifiableOverlay {
    private final String id;
    private final Runnable onRemove;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;

    public Circle(String id, CircleOptions options, Runnable onRemove) {
        this.id = id;
        this.onRemove = onRemove;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    @Override
    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng point) {
        center = point;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double meters) {
        radius = meters;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setZIndex(float index) {
        zIndex = index;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    public void remove() {
        onRemove.run();
    }
}
