/*
 * Permission group backed by a fixed list of Android permissions. It is granted only when every
 * one is held, and it needs a rationale when any one does.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.util.List;

public class MultiPermission extends AbstractPermission {

    @NonNull
    public final List<String> permissions;

    public MultiPermission(@NonNull PermissionGuard guard, @NonNull String name, @NonNull String description, @NonNull List<String> permissions) {
        super(guard, name, description);
        this.permissions = permissions;
    }

    @Override
    public final String[] getPermissions() {
        // Builds a new array on each call, so callers may change the result without touching the
        // list.
        return permissions.toArray(new String[0]);
    }

    @Override
    public boolean isGranted() {
        // Sys.hasPermissions throws on an empty array, so the list must not be empty.
        return guard.getSys().hasPermissions(getPermissions());
    }

    @Override
    public boolean shouldShowRationale() {
        for (String perm : permissions) {
            // any permission that needs a rationale makes the whole group need one
            if (guard.getSys().shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

}
