/*
 * A permission with no Android runtime permissions behind it. getPermissions returns null,
 * isGranted always returns true and no rationale is ever asked for, so only its name, description
 * and alias matter.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public final class SimplePermission extends AbstractPermission {

    public SimplePermission(@NonNull PermissionGuard guard, @NonNull String name, @NonNull String description) {
        super(guard, name, description);
    }

    @Override
    public final String[] getPermissions() {

        return null;
    }

    @Override
    public final boolean isGranted() {
        return true;
    }

    @Override
    public final boolean shouldShowRationale() {
        return false;
    }
}
