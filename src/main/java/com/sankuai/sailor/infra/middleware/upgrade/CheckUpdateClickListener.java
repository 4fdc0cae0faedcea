package com.sankuai.sailor.infra.middleware.upgrade;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * Dismisses this dialog; the reminder time was kept when it was shown.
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
        dialog.dismiss();
    }
}
