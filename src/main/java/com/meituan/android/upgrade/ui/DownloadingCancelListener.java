/*
 * Handles the downloading dialog's cancel button. It passes the click to the dialog's cancel
 * callback, then reports a process-cancel event with no extra fields.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.HashMap;

public final class DownloadingCancelListener implements View.OnClickListener {
    public final UpgradeDownloadingDialog dialog;

    public DownloadingCancelListener(UpgradeDownloadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        dialog.onCancel();

        // Only the report depends on version info; the cancel callback has fired either way.
        if (dialog.versionInfo == null) return;

        HashMap<String, Object> additionInfo = new HashMap<>();
        UpgradeBaseDialog.report("DDUpdateProcessCancel", additionInfo);
    }
}
