/*
 * Reports every permission of a request as granted to an msi PermissionCallback, passing the api
 * string given as scope and the message "check permission success".
 */
package com.sankuai.sailor.ksi.runtime.permission;

import java.util.Arrays;

public final class PermissionSuccessCallback implements PermissionCallback {
    public final com.meituan.msi.interceptor.PermissionCallback callback;
    public final String[] permissions;
    public final String scope;

    public PermissionSuccessCallback(com.meituan.msi.interceptor.PermissionCallback callback, String[] permissions, String scope) {
        this.callback = callback;
        this.permissions = permissions;
        this.scope = scope;
    }

    @Override
    public final void onResult(int code) {
        // The incoming code is ignored, and each entry is 0, the value of
        // PackageManager.PERMISSION_GRANTED; three permissions give [0, 0, 0].
        int[] grantResults = new int[permissions.length];
        Arrays.fill(grantResults, 0);
        callback.onPermissionResult(scope, permissions, grantResults,
                "check permission success");
    }
}
