/*
 * Routes permission checks and requests for MSI APIs to PermissionManager. Checks go through the
 * static PermissionManager.checkPermission with the global context. Requests need
 * initPermissionManager to have run first; otherwise they return without calling the callback.
 */
package com.meituan.msi.protocol.msi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.interceptor.PermissionCallback;
import com.meituan.msi.privacy.permission.PermissionManager;

public class MsiPermissionHandler {

    public PermissionManager permissionManager;

    public boolean checkPermission(@NonNull Context context, @NonNull String permission, String scope) {
        // 使用全局Context，而非传入的context
        Context applicationContext = MsiEnvironment.getContext();
        return PermissionManager.checkPermission(applicationContext, permission, scope);

    }

    public final void initPermissionManager() {
        // Each call replaces the manager, so later requests go to the new instance while earlier
        // ones stay with the old one.
        permissionManager = new PermissionManager();
    }

    public void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, String scope, PermissionCallback callback) {
        if (permissionManager != null) {
            permissionManager.requestPermissions(activity, permissions, scope, callback);
        }
    }
}
