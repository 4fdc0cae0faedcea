package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * The four corners are reported apart from getLatLngBounds. Use the points when the exact visible
 * shape matters rather than an enclosing box.
 */
public interface VisibleRegion2 {

    /**
     * near left corner
     * @return near left corner latlng
     */
    LatLng getNearLeft();

    /**
     * near right corner
     * @return near right corner latlng
     */
    LatLng getNearRight();

    /**
     * far left corner
     * @return far left corner latlng
     */
    LatLng getFarLeft();

    /**
     * far right corner
     * @return far right corner latlng
     */
    LatLng getFarRight();

    /**
     *
     * @return display area
     */
    LatLngBounds getLatLngBounds();

}
