/*
 * Holds one honeycomb cell: its center, an intensity value and the weighted points passed in as
 * its nodes, all in final fields.
 */
package com.sankuai.meituan.mapsdk.maps.model;

public final class HoneyCombUnit {

    public final LatLng center;

    public final double intensity;

    public final WeightedLatLng[] nodes;

    public HoneyCombUnit(LatLng center, double intensity, WeightedLatLng[] nodes) {
        this.center = center;
        this.intensity = intensity;
        this.nodes = nodes;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getIntensity() {
        return intensity;
    }

    /**
     * Returns the stored array itself, so writes to its elements change this unit.
     */
    public WeightedLatLng[] getNodes() {
        return nodes;
    }
}
