/*
 * Forwards each non-null list that this observer receives to the owning activity's map view as the
 * selected orders.
 */
package com.sankuai.sailor.homepage;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.List;

public final class MainActivityListObserver implements Observer {
    public final CourierMainActivity activity;

    public MainActivityListObserver(CourierMainActivity courierMainActivity) {
        this.activity = courierMainActivity;
    }

    @Override
    public final void onChanged(@Nullable Object obj) {
        // Raw cast: a non-null value that is not a List throws ClassCastException.
        List list = (List) obj;
        if (list != null) {
            // Reads activity.mapView on each change, so a replaced map view gets later updates.
            this.activity.mapView.updateSelectedOrders(list);
        }
    }
}
