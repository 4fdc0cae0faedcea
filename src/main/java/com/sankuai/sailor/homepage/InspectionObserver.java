/*
 * Observes inspection status and shows the activity's unfinished-inspection view when an
 * inspection is needed, hiding it otherwise. A null status leaves the view's visibility as it was.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.lifecycle.Observer;

import com.sankuai.sailor.homepage.api.bean.InspectionStatus;

public final class InspectionObserver implements Observer<InspectionStatus> {

    public final CourierMainActivity activity;

    public InspectionObserver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(InspectionStatus inspectionStatus) {
        if (inspectionStatus != null) {
            this.activity.unfinishedInspectionView.setVisibility(inspectionStatus.needInspection ? View.VISIBLE : View.GONE);
        }
    }
}
