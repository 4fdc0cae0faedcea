/*
 * Carries out the same steps as DrawerOpenClickListener: opens the start drawer and hides the
 * offline guide popup.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class DrawerOpenRetryClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public DrawerOpenRetryClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        if (activity.drawerLayout != null) {
            activity.drawerLayout.openDrawer(GravityCompat.START);
        }
        if (activity.offlineGuidePopup != null) {
            activity.offlineGuidePopup.setVisibility(View.GONE);
        }
        // Reported for every click, whatever the state of the drawer and popup.
        CourierMainActivity.reportButtonClick(activity, CourierMainActivity.getCourierWorkStatus());
    }
}
