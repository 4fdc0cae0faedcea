/*
 * Holds one map area as either a list of points or a map-SDK Polygon, plus a holes list, a sort
 * order and a mutable selection flag that both constructors set to false.
 */
package com.sankuai.sailor.homepage.api.bean;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public final class AreaPolygon {

    /**
     * polygon is final, so it must be set to null here when only points are given.
     */
    public AreaPolygon(ArrayList points, ArrayList holes, int sortOrder) {
        polygon = null;
        this.points = points;
        this.sortOrder = sortOrder;
        this.holes = holes;
        selected = false;
    }

    public AreaPolygon(Polygon polygon, ArrayList holes, int sortOrder) {
        this.polygon = polygon;
        // With a null polygon, points is never assigned and stays null.
        if(polygon!=null) {
            this.points = polygon.getPoints();
        }
        this.sortOrder = sortOrder;
        this.holes = holes;
        selected = false;
    }

    public final Polygon polygon;
    public final ArrayList holes;
    public final int sortOrder;
    public boolean selected;
    public List<LatLng> points;
}
