/*
 * Receives each fix from continuous collection and stores it in the location service. It then
 * updates the map, passing the activity's locateRequested flag, and forwards the location to the
 * activity.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2.OnLocationChangedListener;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;

public final class LocationUpdateListener implements OnLocationChangedListener {
    public final CourierMainActivity activity;

    public LocationUpdateListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(@Nullable LocationInfo locationInfo) {
        CourierLocationService.getInstance().updateLocation(locationInfo);
        activity.mapView.updateLocation(locationInfo, activity.locateRequested);
        // The flag is cleared after use, so true reaches the map only for the first fix after each
        // request.
        if (activity.locateRequested) {
            activity.locateRequested = false;
        }
        CourierMainActivity.updateLocation(activity, locationInfo);
    }
}
