/*
 * Carries one permission result to the main thread: notifyResult posts it through the guard's main
 * handler when a MainThreadCallback is reached from another thread, and run passes the stored
 * permission and result code to that callback.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;

public final class MainThreadResultRunnable implements Runnable {
    public final PermissionResultCallback callback;
    public final String permission;
    public final int resultCode;

    public MainThreadResultRunnable(PermissionResultCallback permissionResultCallback, String permission, int resultCode) {
        this.callback = permissionResultCallback;
        this.permission = permission;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.callback.onResult(this.permission, this.resultCode);
    }
}
