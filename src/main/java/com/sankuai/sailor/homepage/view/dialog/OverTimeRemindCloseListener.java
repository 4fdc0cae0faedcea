/*
 * Closes an OverTimeRemindPushDialog on click, after passing the click to AopHelper.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class OverTimeRemindCloseListener implements View.OnClickListener {

    public final OverTimeRemindPushDialog dialog;

    public OverTimeRemindCloseListener(OverTimeRemindPushDialog pushDialog) {
        this.dialog = pushDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // Unlike the confirm and navigation buttons, closing here sends nothing to PushStatistics.
        dialog.dismiss();
    }
}
