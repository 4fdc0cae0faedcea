/*
 * Reacts to new courier subsidy data by passing it to the activity's map view and, unless this is
 * the first load and the view model is already ready, to the shared subsidy model's popup
 * handling. A null value is ignored entirely, so it neither draws nor clears the first-load flag.
 */
package com.sankuai.sailor.homepage;

import androidx.lifecycle.Observer;
import com.sankuai.sailor.homepage.api.bean.CourierSubsidyInfo;
import com.sankuai.sailor.homepage.api.model.CourierSubsidyModel;

public final class CourierSubsidyObserver implements Observer {
    public final CourierMainActivity activity;

    public CourierSubsidyObserver(CourierMainActivity courierMainActivity) {
        this.activity = courierMainActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        CourierSubsidyInfo courierSubsidyInfo = (CourierSubsidyInfo) obj;
        if (courierSubsidyInfo != null) {
            CourierMainActivity courierMainActivity = this.activity;
            // The map gets every non-null update, whether or not the popup runs.
            courierMainActivity.mapView.setCourierSubsidyList(courierSubsidyInfo);
            // The popup is skipped only on the first load once the view model is ready
            if (!courierMainActivity.firstLoadPending || !courierMainActivity.viewModel.isReady()) {
                CourierSubsidyModel.getInstance().processCourierSubsidyPopup(courierSubsidyInfo);
            }
            // Cleared after any non-null update, so every later update reaches the popup path
            // whatever the readiness.
            courierMainActivity.firstLoadPending = false;
        }
    }
}
