/*
 * Opens the navigation drawer from the start edge and hides the offline guide popup. The tap is
 * then reported with the courier's current work status.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class DrawerOpenClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public DrawerOpenClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // The drawer and popup are each null-checked on their own, so a missing view skips only
        // its step.
        if (activity.drawerLayout != null) {
            activity.drawerLayout.openDrawer(GravityCompat.START);
        }
        if (activity.offlineGuidePopup != null) {
            activity.offlineGuidePopup.setVisibility(View.GONE);
        }
        // Runs even when both views are null, so every click is reported.
        CourierMainActivity.reportButtonClick(activity, CourierMainActivity.getCourierWorkStatus());
    }
}
