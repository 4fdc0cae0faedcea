/*
 * Mirrors the selected subsidy area onto the activity. A non-null area updates the map marker with
 * the flag true, shows the subsidy panel for that area and sets the operation area view to state
 * 0. A null area clears the marker with the flag false and hides the panel.
 */
package com.sankuai.sailor.homepage;

import androidx.lifecycle.Observer;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.homepage.api.bean.CourierSubsidyInfo;

public final class PopupSubsidyObserver implements Observer {
    public final CourierMainActivity activity;

    public PopupSubsidyObserver(CourierMainActivity courierMainActivity) {
        this.activity = courierMainActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        CourierSubsidyInfo.SubsidyArea subsidyArea = (CourierSubsidyInfo.SubsidyArea) obj;
        CourierMainActivity courierMainActivity = this.activity;
        if (subsidyArea != null) {
            courierMainActivity.mapView.updateSubsidyMarker(subsidyArea, true);
            courierMainActivity.subsidyView.show(subsidyArea);
            courierMainActivity.getOperationAreaView().setState(0);
        } else {
            courierMainActivity.mapView.updateSubsidyMarker(null, false);
            courierMainActivity.subsidyView.hide();
        }
        // Logged on both paths, so a cleared area appears as "null" in the message.
        SailorUtils.logWarnWithTagCopy("CourierMainActivity", "observePopupViewCourierSubsidy onChanged data: " + subsidyArea);
    }
}
