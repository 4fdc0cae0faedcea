package com.sankuai.sailor.baseadapter.extension.courier.utils;

import com.meituan.android.privacy.interfaces.PermissionResultCallback;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 权限结果监听
 */
public final class PermissionGrantListener implements PermissionResultCallback {
    /**
     * This is the same set requestPermissions fills, so permissions granted before the request
     * count toward completion.
     */
    public final HashSet granted;
    public final PermissionUtils.PermissionCallback callback;
    public final ArrayList permissions;

    public PermissionGrantListener(HashSet<String> granted, ArrayList<String> permissions,
                                   PermissionUtils.PermissionCallback callback) {
        this.granted = granted;
        this.permissions = permissions;
        this.callback = callback;
    }

    /**
     * Only a positive result counts as granted. A non-positive result adds nothing and reports
     * false to the callback. Completion compares the set size with the list size.
     */
    @Override
    public final void onResult(String permission, int result) {
        //授权结果变化监听
        if (result > 0) {
            granted.add(permission);
            // 授权结束
            if (granted.size() == permissions.size()) {
                // 授权通过
                callback.onComplete(true);
            }
        } else {
            // 授权拒绝
            callback.onComplete(false);
        }
    }
}
