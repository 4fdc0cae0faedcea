/*
 * Applies the courier's online flag to the home screen. A value of 1 starts the daemon and shows
 * either the loading state or the order-finding animation, depending on unfinished tasks. It also
 * hides the offline guide popup once that guide no longer needs showing. Any other value,
 * including null, shows loading while tasks remain and otherwise resets the area. It then stops
 * the daemon, except when foreground notification is not degraded and tasks remain. Both paths end
 * by refreshing the IM icon.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.AppHelpers;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.ForegroundNotifier;
import com.sankuai.sailor.homepage.openScreenGuide.OpenScreenGuideManager;
import com.sankuai.sailor.homepage.view.HomeOfflineGuidePopup;

public final class OnlineStateObserver implements Observer<Integer> {

    public final CourierMainActivity activity;

    public OnlineStateObserver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(@Nullable Integer flag) {
        if (flag != null && flag == 1) {
            AppHelpers.startDaemon(this.activity.getApplicationContext());
            if (this.activity.viewModel.hasUnFinishedTasks()) {
                this.activity.getOperationAreaView().showLoading();
                this.activity.mapView.stopFindingOrderAnim();
            } else {
                this.activity.getOperationAreaView().refresh();
                this.activity.mapView.startFindingOrderAnim();
            }
            String guideKey = String.valueOf(4);
            // shouldShow returning false for guide key "4" is read as the guide already shown. The
            // popup is hidden only then, and only if the activity holds one.
            boolean guideShown = !OpenScreenGuideManager.shouldShow(guideKey);
            HomeOfflineGuidePopup offlineGuidePopup = this.activity.offlineGuidePopup;
            if (guideShown && offlineGuidePopup != null) {
                offlineGuidePopup.setVisibility(View.GONE);
            }
        } else {
            if (this.activity.viewModel.hasUnFinishedTasks()) {
                this.activity.getOperationAreaView().showLoading();
                this.activity.mapView.stopFindingOrderAnim();
            } else {
                this.activity.getOperationAreaView().reset();
                this.activity.mapView.stopFindingOrderAnim();
            }
            if (ForegroundNotifier.isDegraded()) {
                AppHelpers.stopDaemon(this.activity.getApplicationContext());
            } else if (!this.activity.viewModel.hasUnFinishedTasks()) {
                AppHelpers.stopDaemon(this.activity.getApplicationContext());
            }
        }
        this.activity.updateImIcon();
    }
}
