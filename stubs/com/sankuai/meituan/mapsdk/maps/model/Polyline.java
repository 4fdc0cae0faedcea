// Stand-in for the map SDK's drawn polyline (the map SDK is outside this project): it keeps the
// provider and coordinate type the caller's listener works in.
package com.sankuai.meituan.mapsdk.maps.model;

public class Polyline {
    private int mapProvider = -1;
    private CoordinateType coordinateType;

    public void setMapProvider(int provider) {
        mapProvider = provider;
    }

    public void setCoordinateType(CoordinateType type) {
        coordinateType = type;
    }
}
