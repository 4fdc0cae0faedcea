/*
 * Holds shared constant fallbacks: two fixed LatLng points and the default coordinate type, each
 * created once when the class loads.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class DefaultLocations {
    public static final LatLng beijingCenter = new LatLng(39.90921, 116.397486);
    public static final LatLng hongKongCenter = new LatLng(22.31934431972942, 114.16934734218363);
    public static final CoordinateType defaultCoordType = CoordinateType.DEFAULT;
}
