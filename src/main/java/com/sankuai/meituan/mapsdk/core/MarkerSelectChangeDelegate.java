/*
 * Wraps an optional OnMarkerSelectChangeListener: each select or deselect event first updates the
 * marker's DraggableMarker element, if it is selectable, and then passes the same marker to the
 * delegate.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.annotations.DraggableMarker;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public final class MarkerSelectChangeDelegate implements MTMap.OnMarkerSelectChangeListener {

    public MTMap.OnMarkerSelectChangeListener delegate;

    public final void setDelegate(MTMap.OnMarkerSelectChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onDeselected(Marker marker) {
        // Each marker must carry a DraggableMarker element; any other type makes this cast throw
        // ClassCastException.
        final DraggableMarker mapElement = (DraggableMarker)marker.getMapElement();
        if(mapElement.isSelectable()) {
            mapElement.deselect();
        }
        // With no delegate set, only the element is updated.
        if (delegate != null) {
            delegate.onDeselected(marker);
        }
    }

    @Override
    public final void onSelected(Marker marker) {
        final DraggableMarker mapElement = (DraggableMarker)marker.getMapElement();
        if(mapElement.isSelectable()) {
            mapElement.select();
        }
        if (delegate != null) {
            delegate.onSelected(marker);
        }
    }
}
