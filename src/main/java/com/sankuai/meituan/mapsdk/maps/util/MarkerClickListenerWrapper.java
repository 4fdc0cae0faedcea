/*
 * Wraps an MTMap.OnMarkerClickListener without converting any coordinates itself. Before
 * forwarding a click, it stamps the marker with mapProvider and coordinateType through
 * CoordinateTransform.applyMarkerCoordinate, and it returns the wrapped listener's boolean result
 * unchanged.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public final class MarkerClickListenerWrapper implements MTMap.OnMarkerClickListener {

    /**
     * 地图提供商。
     */
    public final int mapProvider;
    /**
     * 原始坐标类型，用于不同地图坐标系之间的转换。
     */
    public final CoordinateType coordinateType;
    /**
     * OnMarkerClickListener 监听强类型容器。
     */
    public final MTMap.OnMarkerClickListener listener;

    public MarkerClickListenerWrapper(int mapProvider, MTMap.OnMarkerClickListener listener,
            CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker maker) {
        // Runs before the listener, so the marker already carries the provider and type when the
        // listener reads it. A null marker is skipped.
        CoordinateTransform.applyMarkerCoordinate(maker, this.mapProvider, this.coordinateType);
        return this.listener.onMarkerClick(maker);
    }
}
