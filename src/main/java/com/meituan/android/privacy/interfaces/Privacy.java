package com.meituan.android.privacy.interfaces;

/**
 * Entry to the privacy-guarded system services.
 */
public final class Privacy {

    public static PermissionGuard createPermissionGuard() {
        return PermissionGuard.InstanceHolder.INSTANCE;
    }
}
