// Stand-in for the map SDK's heat map description (the map SDK is outside this project): the
// caller's points, and the points in the map's own coordinates.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.List;

public class HeatOverlayOptions {
    private List<LatLng> data;
    private List<WeightedLatLng> weightedData;
    private List<LatLng> realData;
    private List<WeightedLatLng> realWeightedData;

    private int radius;
    private int[] colors;
    private float[] startPoints;
    private float alpha = 1f;

    public void setWeightedData(List<WeightedLatLng> points) {
        weightedData = points;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int pixels) {
        radius = pixels;
    }

    /** The gradient: colors[i] from startPoints[i] (0..1 of the peak intensity) on. */
    public void setColors(int[] gradientColors) {
        colors = gradientColors;
    }

    public void setStartPoints(float[] points) {
        startPoints = points;
    }

    public void setAlpha(float value) {
        alpha = value;
    }

    public List<LatLng> getData() {
        return data;
    }

    public List<WeightedLatLng> getWeightedData() {
        return weightedData;
    }

    public void setRealData(List<LatLng> points) {
        realData = points;
    }

    public void setRealWeightedData(List<WeightedLatLng> points) {
        realWeightedData = points;
    }
}
