/*
 * Handles the confirm button of the download-finished dialog. It passes the click to the dialog's
 * confirm callback, then reports a finish-confirm event.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.HashMap;

public final class DownloadedConfirmListener implements View.OnClickListener {
    public final UpgradeDownloadedDialog dialog;

    public DownloadedConfirmListener(UpgradeDownloadedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        dialog.onConfirm();

        // The confirm callback runs before this check, so a null version info only skips
        // reporting. The result is 0 when the download succeeded and 1 when it failed.
        if (dialog.versionInfo == null) return;

        HashMap<String, Object> additionInfo = new HashMap<>();
        additionInfo.put("result", dialog.downloadSucceeded ? 0 : 1);
        UpgradeBaseDialog.report("DDUpdateFinishedConfirm", additionInfo);
    }
}
