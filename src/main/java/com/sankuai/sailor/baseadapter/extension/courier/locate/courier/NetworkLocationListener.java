/*
 * Receives fixes from the net locator that CourierLocationService starts. It logs each fix and
 * stores its fields as the _network_location feature in FeatureManager. The lifetime comes from a
 * setting in minutes, converted to seconds.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.courier;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;

import java.util.HashMap;

public final class NetworkLocationListener implements LocationProvider2.OnLocationChangedListener {

    public final CourierLocationService service;

    public NetworkLocationListener(CourierLocationService courierLocationService) {
        service = courierLocationService;
    }

    @Override
    public final void onLocationChanged(LocationInfo location) {
        com.dianping.codelog.Utils.SLLogger.warn("CourierLocation", "CourierNetLocation" + location.toString());
        try {
            HashMap locationFeatureInfo = CourierLocationService.toFeatureMap(location);
            // The minutes are multiplied by 60, so a 5-minute setting passes 300. The feature map
            // is copied into a new HashMap before it is cached.
            FeatureManager.getInstance().cacheNewFeature(
                "_network_location",
                new HashMap(locationFeatureInfo),
                com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService.getNetworkFeatureCacheMinutes() * 60L);
        } catch (Exception ignore) {
        }
    }
}
