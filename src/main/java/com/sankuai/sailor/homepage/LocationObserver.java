/*
 * Draws a restricted-order-area response on the activity's map, then has the view model check the
 * courier's last known location against it. The observer is raw, so the value is cast, and a
 * non-null value of another type throws.
 */
package com.sankuai.sailor.homepage;

import androidx.lifecycle.Observer;

import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.homepage.api.bean.RestrictOrderAreaResponse;

public final class LocationObserver implements Observer {

    public final CourierMainActivity activity;

    public LocationObserver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object responseObj) {
        RestrictOrderAreaResponse response = (RestrictOrderAreaResponse) responseObj;
        this.activity.mapView.drawRestrictOrderArea(response);
        this.activity.viewModel.checkIsCourierInRestrictOrderArea(CourierLocationService.getInstance().getLastLocation());
    }
}
