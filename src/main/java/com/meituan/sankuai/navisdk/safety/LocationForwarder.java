/*
 * Relays each location update from the navigation engine to the safety manager's locate
 * controller, if one is present.
 */
package com.meituan.sankuai.navisdk.safety;

import com.meituan.android.common.pos.LocateController;
import com.meituan.sankuai.map.navi.naviengine.LocationObserver;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;

public final class LocationForwarder implements LocationObserver {
    public final NaviSafetyManager provider;

    public LocationForwarder(NaviSafetyManager provider) {
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(LocationInfo locationInfo) {
        // The controller is read again on every update, so one that is set or cleared later takes
        // effect at once; the fixed arguments 1 and 10 are passed through unchanged.
        LocateController controller = provider.locateController;
        if (controller != null) {
            controller.onLocation(locationInfo, 1, 10);
        }
    }
}
