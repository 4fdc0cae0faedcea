/*
 * Handles the downloading dialog's background button. It sends the click to the dialog's confirm
 * callback, then reports a background event with an empty extra-info map.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.HashMap;

public final class DownloadingBackgroundListener implements View.OnClickListener {
    public final UpgradeDownloadingDialog dialog;

    public DownloadingBackgroundListener(UpgradeDownloadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        dialog.onConfirm();

        // Reporting stops here when version info is null, but the confirm callback above has
        // already fired.
        if (dialog.versionInfo == null) return;

        HashMap<String, Object> additionInfo = new HashMap<>();
        UpgradeBaseDialog.report("DDUpdateProcessBackground", additionInfo);
    }
}
