/*
 * Handles the upgrade dialog's update button: opens the store page through
 * UpdateHelper.openAppMarket, then dismisses the dialog only when VersionInfo is present and
 * forceupdate is not 1, so a forced update keeps the dialog on screen.
 */
package com.sankuai.sailor.infra.middleware.upgrade;

import android.view.View;

import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class UpdateClickListener implements View.OnClickListener {
    public final UpgradeRemindDialog dialog;

    public UpdateClickListener(UpgradeRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        UpgradeRemindDialog dialog = this.dialog;
        UpdateHelper.openAppMarket(dialog.activity);
        VersionInfo versionInfo = dialog.versionInfo;
        if (versionInfo != null && versionInfo.forceupdate != 1) {
            dialog.dismiss();
        }
    }
}
