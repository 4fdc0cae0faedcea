/*
 * Runnable that stores a dialog's result code as the permission-guard state of the activity's
 * permission, selected by the activity's permissionGuardKey; it mirrors AppGuardPermissionTask but
 * writes to a different state group.
 */
package com.meituan.android.privacy.impl.permission;

public final class PermissionGuardDialogTask implements Runnable {
    public final PermissionGuardDialogActivity activity;
    public final int result;

    public PermissionGuardDialogTask(PermissionGuardDialogActivity permissionGuardDialogActivity, int result) {
        this.activity = permissionGuardDialogActivity;
        this.result = result;
    }

    @Override
    public final void run() {
        PermissionGuardDialogActivity activity = this.activity;
        // The state manager comes from the application context, and the activity's key and
        // permission are read only when run executes.
        PermissionStateManager.getInstance(activity.getApplicationContext())
                .getPermissionGuardState(activity.permissionGuardKey)
                .setState(activity.permissionItem.getPermissionId(), this.result);
    }
}
