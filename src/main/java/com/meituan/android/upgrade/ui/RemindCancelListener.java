/*
 * Handles the remind dialog's cancel button. It runs the cancel callback, maps the dialog's state
 * to a report target, and reports a reminder-cancel event tagged with that target.
 */
package com.meituan.android.upgrade.ui;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.util.HashMap;

public final class RemindCancelListener implements View.OnClickListener {
    public final UpgradeRemindDialog dialog;

    public RemindCancelListener(UpgradeRemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        dialog.onCancel();

        int state = UpgradeRemindDialog.getReportTarget(dialog.state);

        // Only targets 0 and 1 are reported. A negative or larger target, like a null version
        // info, ends the click once the callback has run.
        if (state < 0 || state > 1) return;

        if (dialog.versionInfo == null) return;

        HashMap<String, Object> additionInfo = new HashMap<>();
        additionInfo.put("target", state);
        UpgradeBaseDialog.report("DDUpdateReminderCancel", additionInfo);
    }
}
