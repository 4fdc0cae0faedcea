/*
 * Wraps a caller's polyline click listener. The polyline is stamped with the stored provider and
 * coordinate type, and the clicked point is converted, before both are forwarded.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;

public final class PolylineClickListenerAdapter implements MTMap.OnPolylineClickListener {
    public final int mapProvider;
    public final MTMap.OnPolylineClickListener listener;
    public final CoordinateType coordinateType;

    public PolylineClickListenerAdapter(int mapProvider, final MTMap.OnPolylineClickListener listener, final CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public final void onPolylineClick(Polyline polyline, LatLng latLng) {
        // A null polyline skips the stamping, but the click is still delivered together with the
        // converted point.
        if (polyline != null) {
            polyline.setMapProvider(this.mapProvider);
            polyline.setCoordinateType(this.coordinateType);
        }
        // The listener receives the converted point, not the raw latLng, with DataFlowType.OUT as
        // the conversion direction.
        final LatLng point = CoordinateTransform.convertLatLng(latLng, this.mapProvider, this.coordinateType, DataFlowType.OUT);
        listener.onPolylineClick(polyline, point);
    }
}
