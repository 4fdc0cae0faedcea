/*
 * Handles the cancel button of the download-finished dialog. It passes the click to the dialog's
 * cancel callback, then reports a finish-cancel event.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.HashMap;

public final class DownloadedCancelListener implements View.OnClickListener {
    public final UpgradeDownloadedDialog dialog;

    public DownloadedCancelListener(UpgradeDownloadedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        dialog.onCancel();

        // The cancel callback has already run, so a null version info only skips the report. The
        // result is 0 after a successful download and 1 after a failed one.
        if (dialog.versionInfo == null) return;

        HashMap<String, Object> additionInfo = new HashMap<>();
        additionInfo.put("result", dialog.downloadSucceeded ? 0 : 1);
        UpgradeBaseDialog.report("DDUpdateFinishedCancel", additionInfo);
    }
}
