/*
 * Wraps a caller's marker selection listener. Selection and deselection both pass the marker to
 * CoordinateTransform.applyMarkerCoordinate with the stored provider and coordinate type, then
 * hand the same marker object to the wrapped listener.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public final class MarkerSelectListenerAdapter implements MTMap.OnMarkerSelectChangeListener {
    public final int mapProvider;
    public final MTMap.OnMarkerSelectChangeListener listener;
    public final CoordinateType coordinateType;

    public MarkerSelectListenerAdapter(int mapProvider, final MTMap.OnMarkerSelectChangeListener listener, final CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public final void onDeselected(Marker marker) {
        // Deselection gets the same coordinate step as selection, so the wrapped listener sees the
        // marker prepared the same way in both callbacks.
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        listener.onDeselected(marker);
    }

    @Override
    public final void onSelected(Marker marker) {
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        listener.onSelected(marker);
    }
}
