/*
 * Gives access to a map's type, its map object and view delegate, the inner Android view, a
 * cache-clear state, and an API tracking flag.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.content.Context;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.AbsMTMap;

public interface MapContainer {
    int getMapType();

    AbsMTMap getMap();

    MapViewDelegate getMapView();

    View getInnerMapView(Context context);

    int getCacheClearState(Context context);

    boolean isApiTracking();
}
