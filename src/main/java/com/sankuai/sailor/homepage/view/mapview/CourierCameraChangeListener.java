/*
 * Reacts to map camera movement on behalf of CourierMapView, reading and updating its shared
 * fields. While the camera moves, it swaps the locate button icon once the view drifts from the
 * last location. It also keeps the schedule marker's visibility tied to mapEnabled and repositions
 * the loading animation at the location marker. When movement ends, it requests heat map data for
 * the new position and sends a click event with task and courier parameters.
 */
package com.sankuai.sailor.homepage.view.mapview;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.HeatMapModel;
import com.sankuai.sailor.homepage.HomepageDrawables;

import java.util.HashMap;
import java.util.Map;

public final class CourierCameraChangeListener implements MTMap.OnCameraChangeListener {
    public final CourierMapView courierMapView;

    public CourierCameraChangeListener(CourierMapView courierMapView) {
        this.courierMapView = courierMapView;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // 地图中心偏离上次定位时切换定位按钮图标
        if (courierMapView.lastLocation != null && cameraPosition != null) {
            LocationInfo lastLocation = courierMapView.lastLocation;
            LatLng target = cameraPosition.target;
            // The icon switches to map_move only when the value from distanceBetween exceeds 3;
            // the recenter click listener sets it back to map_normal, not this method.
            if (com.facebook.react.views.image.d.distanceBetween(target.latitude, target.longitude, lastLocation.getLatitude(), courierMapView.lastLocation.getLongitude()) > 3) {
                courierMapView.locateButton.setImageResource(HomepageDrawables.map_move);
            }
        }
        if (courierMapView.scheduleMarker != null) {
            courierMapView.scheduleMarker.setVisible(courierMapView.mapEnabled);
        }
        if (courierMapView.locationMarker != null) {
            courierMapView.setLottieLoading(courierMapView.locationMarker.getPosition());
        }
    }

    @Override
    public final void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            // The false flag is passed to requestHeatMap unchanged, and a null position skips the
            // request.
            HeatMapModel.getInstance().requestHeatMap(cameraPosition, false);
        }
        if (courierMapView.scheduleMarker != null) {
            courierMapView.scheduleMarker.setVisible(courierMapView.mapEnabled);
        }
        Map<String, Object> params = new HashMap<>();
        // button_stage is 1 when any unfinished task remains: a count of 2 gives 1 and a count of
        // 0 gives 0.
        params.put("button_stage", courierMapView.unFinishTaskCount > 0 ? 1 : 0);
        // courier_id is sent as an empty string when getCourier returns null.
        params.put("courier_id", CourierManageModel.getInstance().getCourier() != null ? CourierManageModel.getInstance().getCourier().id : "");
        JudasManualManager.EventBuilder eventBuilder = JudasManualManager.createClickEvent("b_sailor_d_khs0q32r_mc", "c_sailor_d_36tncjon", AppUtil.generatePageInfoKey(courierMapView.context));
        eventBuilder.sendWithParams(params);
        eventBuilder.send();
        if (courierMapView.locationMarker != null) {
            courierMapView.setLottieLoading(courierMapView.locationMarker.getPosition());
        }
    }
}
