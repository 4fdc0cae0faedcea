/*
 * Handles taps on map markers: a marker tagged with a SubsidyArea is flagged for a popup and
 * handed to CourierSubsidyModel, and other markers are left to the map's default handling.
 */
package com.sankuai.sailor.homepage.view.mapview;

import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.sailor.homepage.api.bean.CourierSubsidyInfo;
import com.sankuai.sailor.homepage.api.model.CourierSubsidyModel;

public final class CourierMarkerClickListener implements MTMap.OnMarkerClickListener {
    public final CourierMapView courierMapView;

    public CourierMarkerClickListener(CourierMapView courierMapView) {
        this.courierMapView = courierMapView;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        // Returning true reports the click as consumed; any other tag, including null, returns
        // false.
        if (tag instanceof CourierSubsidyInfo.SubsidyArea) {
            LatLng maxNorthEast = CourierMapView.MAX_NORTH_EAST;
            CourierSubsidyInfo.SubsidyArea area = (CourierSubsidyInfo.SubsidyArea) tag;
            area.isClickToShowPopup = true;
            CourierSubsidyModel.getInstance().setPopupViewCourierSubsidy(area);
            com.dianping.codelog.Utils.SLLogger.warn("CourierMapView", "onMarkerClick: " + area);
            return true;
        }
        return false;
    }
}
