/*
 * Wraps an MTMap.OnMapPoiClickListener so that a clicked point of interest reaches it with its
 * position in coordinateType. onMapPoiClick converts the latitude and longitude in the OUT
 * direction. It then builds a new MapPoi carrying the converted position plus the original's name,
 * ids, extra data and indoor floor details. A null POI is forwarded as null.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.DataFlowType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapPoi;

public final class MapPoiClickListenerWrapper implements MTMap.OnMapPoiClickListener {

    /**
     * 地图提供商。
     */
    public final int mapProvider;
    /**
     * 原始坐标类型，用于不同地图坐标系之间的转换。
     */
    public final CoordinateType coordinateType;
    /**
     * OnMapPoiClickListener 监听强类型容器。
     */
    public final MTMap.OnMapPoiClickListener listener;

    public MapPoiClickListenerWrapper(int mapProvider, MTMap.OnMapPoiClickListener listener,
            CoordinateType coordinateType) {
        this.mapProvider = mapProvider;
        this.coordinateType = coordinateType;
        this.listener = listener;
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {
        // A new MapPoi is built rather than changing poi, so the object passed in keeps its
        // provider-coordinate position.
        MapPoi converted = poi;
        if (null != converted) {
            LatLng points = new LatLng(poi.getLatitude(), poi.getLongitude());
            DataFlowType type = DataFlowType.OUT;
            points = CoordinateTransform.convertLatLng(points, this.mapProvider, this.coordinateType, type);
            String name = poi.getName();
            String id = poi.getId();
            String pid = poi.getParentID();
            String extraData = poi.getExtraData();
            int floorNum = poi.getFloorNum();
            String floorName = poi.getFloorName();
            String indoorId = poi.getIndoorId();
            converted = new MapPoi(points.latitude, points.longitude, name, id, pid, extraData,
                    floorNum, floorName, indoorId);
            // These three values are not constructor arguments, so they are copied through their
            // setters after construction.
            converted.dataSource(poi.getDataSource());
            converted.renderKind(poi.getRenderKind());
            converted.renderSourceLayer(poi.getRenderSourceLayer());
        }

        this.listener.onMapPoiClick(converted);
    }
}
