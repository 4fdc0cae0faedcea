/*
 * Wraps an MTMap.OnMapClickListener so that the clicked point reaches it in coordinateType instead
 * of the map provider's coordinates. onMapClick converts the LatLng with
 * CoordinateTransform.convertLatLng in the OUT direction and forwards it.
 * CoordinateTransform.wrapOnMapClickListener creates it only for non-null listeners and
 * non-DEFAULT types.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class MapClickListenerWrapper implements MTMap.OnMapClickListener {

    /**
     * 地图提供商。
     */
    public final int mapProvider;

    /**
     * 原始坐标类型，用于不同地图坐标系之间的转换。
     */

    public final CoordinateType coordinateType;

    /**
     * OnMapClickListener 监听强类型容器。
     */
    public final MTMap.OnMapClickListener listener;

    public MapClickListenerWrapper(int mapProvider, MTMap.OnMapClickListener listener, CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        DataFlowType type = DataFlowType.OUT;
        // A null point stays null and is still forwarded.
        latLng = CoordinateTransform.convertLatLng(latLng, this.mapProvider, this.coordinateType, type);
        this.listener.onMapClick(latLng);
    }
}
