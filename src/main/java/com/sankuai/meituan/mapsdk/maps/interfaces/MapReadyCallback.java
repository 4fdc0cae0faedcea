/*
 * Callback given to getMapAsync, which hands it the map object.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.MTMap;

public interface MapReadyCallback {
    void onMapReady(MTMap map);
}
