package com.sankuai.sailor.infra.middleware.upgrade;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * Dismisses this dialog, then lets the upgrader re-show any cached forced update.
 */
public final class CheckUpdateClickListener implements View.OnClickListener {
    public final UpgradeRemindDialog dialog;

    public CheckUpdateClickListener(UpgradeRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        UpgradeRemindDialog dialog = this.dialog;
        // Dismissed first, because checkCachedUpdate may open another dialog on the top activity.
        dialog.dismiss();
        dialog.upgrader.checkCachedUpdate(dialog.versionInfo);
    }
}
