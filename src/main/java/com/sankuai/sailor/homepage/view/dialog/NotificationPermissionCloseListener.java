/*
 * Closes a NotificationPermissionDialog on click without opening system settings, after passing
 * the click to AopHelper.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class NotificationPermissionCloseListener implements
        View.OnClickListener {

    public final NotificationPermissionDialog dialog;

    public NotificationPermissionCloseListener(NotificationPermissionDialog notificationPermissionDialog) {
        this.dialog = notificationPermissionDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // No other action follows the dismiss.
        dialog.dismiss();
    }
}
