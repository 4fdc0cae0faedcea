/*
 * Wraps a caller's info-window click listener. Before a click reaches that listener, the clicked
 * marker is passed to CoordinateTransform.applyMarkerCoordinate with the map provider and
 * coordinate type fixed at construction.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public final class InfoWindowClickListenerAdapter implements MTMap.OnInfoWindowClickListener {
    public final int mapProvider;
    public final MTMap.OnInfoWindowClickListener listener;
    public final CoordinateType coordinateType;

    public InfoWindowClickListenerAdapter(int mapProvider, final MTMap.OnInfoWindowClickListener listener, final CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        listener.onInfoWindowClick(marker);
    }

    @Override
    public final void onInfoWindowClickLocation(int x, int y, int type, int clickType) {
        // Screen position, type and click type are forwarded unchanged, with no coordinate step on
        // this path.
        listener.onInfoWindowClickLocation(x, y, type, clickType);
    }
}
