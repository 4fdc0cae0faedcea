/*
 * Wraps a caller's polygon click listener. The clicked polygon is stamped with the provider and
 * coordinate type stored at construction, then forwarded.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;

public final class PolygonClickListenerAdapter implements MTMap.OnPolygonClickListener {
    public final int mapProvider;
    public final MTMap.OnPolygonClickListener listener;
    public final CoordinateType coordinateType;

    public PolygonClickListenerAdapter(int mapProvider, final MTMap.OnPolygonClickListener listener, final CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public final void onPolygonClick(Polygon polygon) {
        // A null polygon skips the stamping but is still forwarded, so the wrapped listener must
        // accept null.
        if (polygon != null) {
            polygon.setMapProvider(mapProvider);
            polygon.setCoordinateType(coordinateType);
        }
        listener.onPolygonClick(polygon);
    }
}
