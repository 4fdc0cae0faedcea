/*
 * Handles the remind dialog's confirm button. It runs the confirm callback, maps the dialog's
 * state to a report target, and reports a reminder-confirm event carrying the target and the
 * force-update flag.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.HashMap;

public final class RemindConfirmListener implements View.OnClickListener {
    public final UpgradeRemindDialog dialog;

    public RemindConfirmListener(UpgradeRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        dialog.onConfirm();

        int state = UpgradeRemindDialog.getReportTarget(dialog.state);

        // There is no upper bound here, unlike the cancel path, so any non-negative target is
        // reported. Only a negative target is dropped.
        if (state < 0) return;

        if (dialog.versionInfo == null) return;

        HashMap<String, Object> additionInfo = new HashMap<>();
        additionInfo.put("force", dialog.versionInfo.forceupdate);
        additionInfo.put("target", state);
        UpgradeBaseDialog.report("DDUpdateReminderConfirm", additionInfo);
    }
}
