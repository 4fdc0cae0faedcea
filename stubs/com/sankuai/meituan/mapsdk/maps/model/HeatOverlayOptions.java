// Stand-in for the map SDK's heat map description (the map SDK is outside this project): the
// caller's points, and the points in the map's own coordinates.
package com.sankuai.meituan.mapsdk.maps.model;

import java.util.List;

public class HeatOverlayOptions {
    private List<LatLng> data;
    private List<WeightedLatLng> weightedData;
    private List<LatLng> realData;
    private List<WeightedLatLng> realWeightedData;

    public HeatOverlayOptions data(List<LatLng> points) {
        data = points;
        return this;
    }

    public HeatOverlayOptions weightedData(List<WeightedLatLng> points) {
        weightedData = points;
        return this;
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
