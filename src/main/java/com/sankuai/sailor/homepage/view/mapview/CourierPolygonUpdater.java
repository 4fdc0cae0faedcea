/*
 * Applies a heat map result to CourierMapView's map and its selectedOrders list. Old polygons are
 * dropped from both unless marked selected, in which case they survive this round with the mark
 * cleared; new polygons are then drawn and tracked.
 */
package com.sankuai.sailor.homepage.view.mapview;

import com.sankuai.meituan.mapsdk.maps.DensityUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.sailor.homepage.api.bean.AreaPolygon;
import com.sankuai.sailor.homepage.api.model.HeatMapModel;

import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

/**
 * 地图多边形数据更新
 */
public final class CourierPolygonUpdater implements Action1<HeatMapModel.HeatMapResult> {
    public final CourierMapView courierMapView;

    public CourierPolygonUpdater(CourierMapView courierMapView) {
        this.courierMapView = courierMapView;
    }

    @Override
    public final void call(HeatMapModel.HeatMapResult result) {
        if (result == null) {
            return;
        }
        //需要移除的老数据
        List<AreaPolygon> oldPolygons = result.oldPolygons;
        if (oldPolygons != null && !oldPolygons.isEmpty()) {
            Iterator<AreaPolygon> iterator = oldPolygons.iterator();
            while (iterator.hasNext()) {
                AreaPolygon entry = iterator.next();
                // Example: an old entry with selected true stays drawn this time with selected set
                // to false, so if it appears among the old polygons again it is removed.
                if (entry.selected) {
                    // 已标记的保留，只清除标记
                    entry.selected = false;
                } else {
                    if (entry.polygon != null) {
                        entry.polygon.remove();
                    }
                    // Removing from the map and from selectedOrders together keeps the list
                    // matching what is drawn.
                    courierMapView.selectedOrders.remove(entry);

                }
            }
        }
        //需要添加的新数据
        List<AreaPolygon> newPolygons = result.newPolygons;
        if (newPolygons == null || newPolygons.isEmpty()) {
            return;
        }
        for (AreaPolygon entry : newPolygons) {
            int selectedStage = entry.sortOrder;
            List<LatLng> points = entry.points;
            if (points.isEmpty()) {
                continue;
            }
            MTMap map = courierMapView.map;
            // With a null map nothing is drawn or added, so the entry is dropped rather than kept
            // for later.
            if (map == null) {
                continue;
            }
            // Fill color comes from sortOrder via getHeatColor, and the stored AreaPolygon wraps
            // the drawn polygon, not the incoming entry.
            Polygon mtPolygon = map.addPolygon(new PolygonOptions().addAll(points).addHoles(entry.holes).strokeWidth(DensityUtils.dip2px(0.0f)).dottedLine(false).fillColor(HeatMapModel.getInstance().getHeatColor(selectedStage)));
            courierMapView.selectedOrders.add(new AreaPolygon(mtPolygon, entry.holes, selectedStage));
        }
    }
}
