/*
 * On a tap of the locate button, moves the map back to the last location and restores the normal
 * icon that the camera listener swaps to map_move when the view drifts.
 */
package com.sankuai.sailor.homepage.view.mapview;

import android.view.View;

import com.sankuai.sailor.homepage.HomepageDrawables;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class CourierRecenterClickListener implements View.OnClickListener {
    public final CourierMapView courierMapView;

    public CourierRecenterClickListener(CourierMapView courierMapView) {
        this.courierMapView = courierMapView;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        courierMapView.moveToLastLocation();
        courierMapView.locateButton.setImageResource(HomepageDrawables.map_normal);
    }
}
