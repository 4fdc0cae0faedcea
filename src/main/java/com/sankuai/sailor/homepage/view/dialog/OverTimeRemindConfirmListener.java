/*
 * Confirms an OverTimeRemindPushDialog by closing it and reporting the action to PushStatistics
 * with the flag false.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.homepage.util.PushStatistics;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class OverTimeRemindConfirmListener implements View.OnClickListener {

    public final OverTimeRemindPushDialog dialog;

    public OverTimeRemindConfirmListener(OverTimeRemindPushDialog pushDialog) {
        this.dialog = pushDialog;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        OverTimeRemindPushDialog pushDialog = this.dialog;
        pushDialog.dismiss();
        // The PushExtra comes from the dialog's extra field, read after dismiss. The navigating
        // buttons instead use a PushExtra given to their constructor.
        PushStatistics.trackPushAction(pushDialog, pushDialog.extra, false);
    }
}
