/*
 * Runnable that records a dialog's result code as the app-guard state of the activity's
 * permission, keyed by the activity's appGuardKey.
 */
package com.meituan.android.privacy.impl.permission;

public final class AppGuardPermissionTask implements Runnable {
    public final PermissionGuardDialogActivity activity;
    public final int result;

    public AppGuardPermissionTask(PermissionGuardDialogActivity appGuardPermissionDialogAct, int result) {
        this.activity = appGuardPermissionDialogAct;
        this.result = result;
    }

    @Override
    public final void run() {
        PermissionGuardDialogActivity activity = this.activity;
        // The activity's key and permission are read only when run executes, and the state manager
        // is obtained from the application context.
        PermissionStateManager.getInstance(activity.getApplicationContext())
                .getAppGuardState(activity.appGuardKey)
                .setState(activity.permissionItem.getPermissionId(), this.result);
    }
}
