/*
 * Finishes map setup once the map reports it has loaded. It marks CourierMapView active, sets
 * building and control options and replays a location that arrived earlier. It then records the
 * load duration and redraws area polygons and selected orders from the current heat points.
 */
package com.sankuai.sailor.homepage.view.mapview;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.homepage.api.model.HeatMapModel;

public final class CourierMapLoadedListener implements MTMap.OnMapLoadedListener {
    public final CourierMapView courierMapView;

    public CourierMapLoadedListener(CourierMapView courierMapView) {
        this.courierMapView = courierMapView;
    }

    @Override
    public final void onMapLoaded() {
        courierMapView.isActive = true;
        // 显示立体建筑
        courierMapView.map.show3dBuilding(true);
        com.airbnb.lottie.utils.b.reportMapLoadSuccess(courierMapView.mapType);
        // 关闭放大缩小按钮
        courierMapView.map.getUiSettings().setZoomControlsEnabled(false);

        courierMapView.map.getUiSettings().setScaleControlsEnabled(false);
        // A location held in pendingLocation is applied now with the true flag; the compass angle
        // is restored only when it is nonzero and a location marker exists after that update.
        LocationInfo lastLocation = courierMapView.pendingLocation;
        if (lastLocation != null) {
            courierMapView.updateLocation(lastLocation, true);
            float lastCompassAngle = courierMapView.compassAngle;
            if (lastCompassAngle != 0F && courierMapView.locationMarker != null) {
                courierMapView.locationMarker.setRotateAngle(lastCompassAngle);
            }
        }
        // 地图加载耗时
        if (courierMapView.mapCreateTime > 0) {
            com.airbnb.lottie.utils.b.reportMapLoadedTime((float) (System.currentTimeMillis() - courierMapView.mapCreateTime), courierMapView.mapType);
            courierMapView.mapCreateTime = 0;
        }
        courierMapView.refreshAreaPolygons();
        courierMapView.updateSelectedOrders(HeatMapModel.getInstance().getHeatPoints());
    }
}
