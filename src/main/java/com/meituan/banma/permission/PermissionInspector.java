package com.meituan.banma.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks runtime permissions for a caller: inject(context).permission(...).callback(listener).start()
 * reports success when all are granted and failure with the denied ones otherwise.
 */
public class PermissionInspector {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionResultListener listener;

    private PermissionInspector(Context context) {
        this.context = context;
    }

    public static PermissionInspector inject(Context context) {
        return new PermissionInspector(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionInspector permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionInspector callback(PermissionResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onSucceed(0, Arrays.asList(permissions));
        } else {
            listener.onFailed(0, denied);
        }
    }
}
