/*
 * Reacts to the location permission result. Only a positive result shows the loading view and
 * requests a single fix, which LocationChangedListener then handles.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;

public final class LocatePermissionCallback implements PermissionResultCallback {
    public final CourierMainActivity activity;

    public LocatePermissionCallback(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(@NonNull String permissionName, int result) {
        // A zero or negative result does nothing, leaving the loading view as it was.
        if (result > 0) {
            activity.setLoadingVisible(true);
            CourierLocationService.locateOnce(activity.getApplicationContext(), new LocationChangedListener(activity));
        }
    }
}
