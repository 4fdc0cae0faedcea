/*
 * Wraps a caller's marker drag listener. The start, drag and end callbacks each pass the marker to
 * CoordinateTransform.applyMarkerCoordinate with the provider and coordinate type fixed at
 * construction, then forward the same marker to the wrapped listener.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public final class MarkerDragListenerAdapter implements MTMap.OnMarkerDragListener {
    public final int mapProvider;
    public final MTMap.OnMarkerDragListener listener;
    public final CoordinateType coordinateType;

    public MarkerDragListenerAdapter(int mapProvider, final MTMap.OnMarkerDragListener listener, final CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public final void onMarkerDrag(Marker marker) {
        // This runs on every drag step, so the coordinate step is applied again each time the
        // marker moves, before the wrapped listener reads it.
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        this.listener.onMarkerDrag(marker);
    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        this.listener.onMarkerDragEnd(marker);
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        this.listener.onMarkerDragStart(marker);
    }
}
