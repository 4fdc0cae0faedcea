/*
 * Handles the single fix requested after permission is granted. It hides loading and updates the
 * map with true as the second argument. If "Locate.once" is permitted, it starts continuous
 * collection through LocationUpdateListener. It then refreshes the operation area, fetches work
 * info when none is recorded, and passes the location to the activity.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.locate.LocationProvider2.OnLocationChangedListener;
import com.sankuai.sailor.baseadapter.extension.courier.locate.bean.LocationInfo;

public final class LocationChangedListener implements OnLocationChangedListener {
    public final CourierMainActivity activity;

    public LocationChangedListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(@Nullable LocationInfo locationInfo) {
        activity.loadingInProgress = true;
        activity.setLoadingVisible(false);
        activity.mapView.updateLocation(locationInfo, true);

        if (Privacy.createPermissionGuard().checkPermission(activity, "Locate.once", "sailor_d_privacy_token") > 0) {
            // Without the permission, continuous updates never start and only this one fix reaches
            // the map.
            CourierLocationService.startCollecting(new LocationUpdateListener(activity));
        }

        activity.refreshOperationArea();
        // A zero timestamp means work info has not been fetched yet, so the fix triggers a fetch;
        // a nonzero value skips it.
        if (activity.lastWorkInfoTime == 0) {
            activity.fetchWorkInfo();
        }
        CourierMainActivity.updateLocation(activity, locationInfo);
    }
}
