/*
 * On click, opens the system notification settings using the dialog's context, then closes the
 * NotificationPermissionDialog.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.sankuai.sailor.base.utils.PermissionSettingsUtil;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class NotificationPermissionSettingsListener implements
        View.OnClickListener {

    public final NotificationPermissionDialog dialog;

    public NotificationPermissionSettingsListener(NotificationPermissionDialog notificationPermissionDialog) {
        this.dialog = notificationPermissionDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        Dialog permissionDialog = this.dialog;
        // getContext() is read and the settings page is opened before dismiss(), so the dialog
        // closes only afterwards.
        PermissionSettingsUtil.openNotificationSettings(permissionDialog.getContext());
        permissionDialog.dismiss();
    }
}
