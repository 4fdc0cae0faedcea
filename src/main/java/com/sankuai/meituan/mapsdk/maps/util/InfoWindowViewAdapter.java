/*
 * Wraps a caller's InfoWindowAdapter. Both view callbacks first hand the marker to
 * CoordinateTransform.applyMarkerCoordinate with the provider and coordinate type given at
 * construction, then return the View that the wrapped adapter builds, unchanged.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import android.view.View;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public final class InfoWindowViewAdapter implements MTMap.InfoWindowAdapter {
    public final int mapProvider;
    public final MTMap.InfoWindowAdapter listener;
    public final CoordinateType coordinateType;

    public InfoWindowViewAdapter(int mapProvider, final MTMap.InfoWindowAdapter listener, final CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public final View getInfoContents(Marker marker) {
        // The marker is adjusted before delegation, so the wrapped adapter reads it only after the
        // coordinate step has run.
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        return listener.getInfoContents(marker);
    }

    @Override
    public final View getInfoWindow(Marker marker) {
        CoordinateTransform.applyMarkerCoordinate(marker, this.mapProvider, coordinateType);
        return listener.getInfoWindow(marker);
    }
}
