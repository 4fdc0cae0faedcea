/*
 * Holds a map rectangle as two corner points in plain doubles, kept under @Keep from code
 * shrinking, and converts it to the map SDK's LatLngBounds.
 */
package com.sankuai.sailor.infra.commons.utils;

import androidx.annotation.Keep;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

@Keep
public class CustomLatLngBounds {
    public final double SouthWestLng, SouthWestLat, NorthEastLng, NorthEastLat;

    public CustomLatLngBounds(double southWestLng, double southWestLat, double northEastLng, double northEastLat) {
        SouthWestLng = southWestLng;
        SouthWestLat = southWestLat;
        NorthEastLng = northEastLng;
        NorthEastLat = northEastLat;
    }
    
    /**
     * LatLng takes latitude first, so each corner's fields are passed in the reverse of
     * constructor order.
     */
    public LatLngBounds toLatLngBounds(){
        return new LatLngBounds(
                new LatLng(SouthWestLat, SouthWestLng),
                new LatLng(NorthEastLat, NorthEastLng)
        );
    }
}
