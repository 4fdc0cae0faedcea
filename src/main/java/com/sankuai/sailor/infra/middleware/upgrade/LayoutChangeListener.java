/*
 * After the upgrade dialog's content view is next laid out, shows the transition view as a mask
 * when the content has reached the maximum-height dimension and hides it otherwise. It unregisters
 * itself on its first call, so the check runs once per registration.
 */
package com.sankuai.sailor.infra.middleware.upgrade;

import android.view.View;

import com.sankuai.sailor.infra.DimensionResources;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final UpgradeRemindDialog dialog;

    public LayoutChangeListener(UpgradeRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        UpgradeRemindDialog dialog = this.dialog;
        dialog.contentView.removeOnLayoutChangeListener(this);
        // show the mask only when the content has reached its maximum height
        if (dialog.contentView.getHeight()
                >= dialog.activity.getResources().getDimension(DimensionResources.upgrade_remind_content_max_height) - 1.0F) {
            dialog.transitionView.setVisibility(View.VISIBLE);
        } else {
            dialog.transitionView.setVisibility(View.GONE);
        }
    }
}
