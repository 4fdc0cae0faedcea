/*
 * Drives the activity's loading dialog from heat map state, dismissing the stored dialog before
 * showing a new one. The dialog is dismissed whenever loading stops, the load is forced or the
 * state is null.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import com.sankuai.sailor.homepage.api.model.HeatMapModel;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

public final class ProgressDialogObserver implements Observer {
    public final CourierMainActivity activity;

    public ProgressDialogObserver(CourierMainActivity courierMainActivity) {
        this.activity = courierMainActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(@Nullable Object obj) {
        HeatMapModel.HeatMapState heatMapState = (HeatMapModel.HeatMapState) obj;
        CourierMainActivity courierMainActivity = this.activity;
        // Show a fresh loading dialog only while loading and not forced; otherwise just dismiss it
        if (heatMapState != null && heatMapState.loading && !heatMapState.forced) {
            // Dismissing first keeps repeated loading states from stacking dialogs, and storing
            // the new one lets later calls dismiss the right dialog.
            LoadingDialogs.dismiss(courierMainActivity.locationDialog);
            courierMainActivity.locationDialog = LoadingDialogs.show(courierMainActivity);
        } else {
            LoadingDialogs.dismiss(courierMainActivity.locationDialog);
        }
    }
}
