/*
 * Base for one named permission group that belongs to a PermissionGuard. Subclasses state which
 * Android permissions make up the group and how grant and rationale state are read. This class
 * keeps the name, a fixed description and an alias that can be changed. Its default result handler
 * turns a system permission callback into a single yes or no and caches the grants on the guard
 * passed in.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;

public abstract class AbstractPermission {
    @NonNull
    public final PermissionGuard guard;

    @NonNull
    public final String name;

    @NonNull
    public final String description;

    /**
     * Starts equal to name and changes only through setAlias or direct assignment.
     */
    public String alias;

    public AbstractPermission(@NonNull PermissionGuard guard, @NonNull String name, @NonNull String description) {
        this.guard = guard;
        this.name = name;
        this.description = description;
        this.alias = name;
    }

    public abstract String[] getPermissions();

    public abstract boolean isGranted();

    public abstract boolean shouldShowRationale();

    /**
     * Reads grantResults and permissions side by side by index, so the two arrays must line up.
     * Granted entries before the first denial go into the guard argument's hasSysPermissions, not
     * the field's set. For example, {GRANTED, DENIED, GRANTED} records only permissions[0] and
     * returns false.
     */
    public boolean onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, PermissionGuard guard) {

        // Null or empty results count as a denial and record nothing.
        boolean result = grantResults != null && grantResults.length != 0;
        if (result) {

            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    result = false;
                    break;
                } else {

                    guard.hasSysPermissions.add(permissions[i]);
                }
            }
        }
        return result;
    }

    public final void onPermissionRequested() {
    }

    public final void onPermissionGranted(String scene) {
    }

    public final void onPermissionDenied(String scene) {
    }

    /** The id the guard dialogs keep their answers under: the permission's name. */
    public final String getPermissionId() {
        return name;
    }

    public final String getAlias() {
        return alias;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    @NonNull
    public final String getDescription() {
        return description;
    }

    @NonNull
    @Override
    public final String toString() {
        return "AbstractPermission{" +
                "mName='" +
                name +
                '\'' +
                '}';
    }
}
