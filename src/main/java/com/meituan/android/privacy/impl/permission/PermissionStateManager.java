package com.meituan.android.privacy.impl.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The answers given in the permission guard dialogs, kept per guard key (a business, or the app as
 * a whole) and permission id: 0 while none was given, else the result the dialog stored.
 */
public final class PermissionStateManager {

    private static volatile PermissionStateManager instance;
    private final SharedPreferences preferences;

    private PermissionStateManager(Context context) {
        preferences = context.getSharedPreferences("privacy_permission_guard", Context.MODE_PRIVATE);
    }

    public static PermissionStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionStateManager.class) {
                if (instance == null) {
                    instance = new PermissionStateManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public GuardState getPermissionGuardState(String guardKey) {
        return new GuardState("guard/" + guardKey + "/");
    }

    public GuardState getAppGuardState(String appGuardKey) {
        return new GuardState("app/" + appGuardKey + "/");
    }

    /** The stored answers under one guard key. */
    public final class GuardState {
        private final String prefix;

        GuardState(String prefix) {
            this.prefix = prefix;
        }

        public int getState(String permissionId) {
            return preferences.getInt(prefix + permissionId, 0);
        }

        public void setState(String permissionId, int result) {
            preferences.edit().putInt(prefix + permissionId, result).apply();
        }
    }
}
