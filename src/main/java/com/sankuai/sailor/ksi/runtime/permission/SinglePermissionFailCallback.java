/*
 * Reports a failure of one permission, identified by its position in the request, to an msi
 * PermissionCallback with a message naming that permission.
 */
package com.sankuai.sailor.ksi.runtime.permission;

import java.util.Arrays;

public final class SinglePermissionFailCallback implements PermissionCallback {
    public final com.meituan.msi.interceptor.PermissionCallback callback;
    public final String[] permissions;
    public final int index;
    public final String scope;

    public SinglePermissionFailCallback(com.meituan.msi.interceptor.PermissionCallback callback, String[] permissions, int index, String scope) {
        this.callback = callback;
        this.permissions = permissions;
        this.index = index;
        this.scope = scope;
    }

    @Override
    public final void onResult(int code) {
        int[] grantResults = new int[permissions.length];
        Arrays.fill(grantResults, 0);
        // For permissions [A, B, C], index 1 and code -6, the results are [0, -6, 0] and the
        // message ends with B.
        grantResults[index] = code;

        callback.onPermissionResult(scope, permissions, grantResults,
                "check permission failed: " + permissions[index]);
    }
}
