/*
 * Mirrors a loading flag onto the dialog kept in the activity's locationDialog field. True
 * dismisses any existing dialog before storing a newly shown one, so repeated true values never
 * leave an unreferenced dialog open. False or null dismisses it.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;

public final class LoadingObserver implements Observer<Boolean> {

    public final CourierMainActivity activity;

    public LoadingObserver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(@Nullable Boolean isLoading) {
        if (isLoading != null && isLoading) {
            LoadingDialogs.dismiss(this.activity.locationDialog);
            this.activity.locationDialog = LoadingDialogs.show(this.activity);
        } else {
            LoadingDialogs.dismiss(this.activity.locationDialog);
        }
    }
}
