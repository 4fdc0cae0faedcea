package com.sankuai.sailor.ksi.runtime.permission;

import com.meituan.msi.interceptor.g;

import java.util.Arrays;

public final class PermissionSuccessCallback implements PermissionCallback {
    public final g callback;
    public final String[] permissions;
    public final String scope;

    public PermissionSuccessCallback(g callback, String[] permissions, String scope) {
        this.callback = callback;
        this.permissions = permissions;
        this.scope = scope;
    }

    @Override
    public final void onResult(int code) {
        // code is ignored. Every entry reports 0.
        int[] grantResults = new int[permissions.length];
        Arrays.fill(grantResults, 0);
        callback.a(scope, permissions, grantResults,
                "check permission success");
    }
}
