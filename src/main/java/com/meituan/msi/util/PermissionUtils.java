/*
 * Chooses the permission names to check for the running Android API level, then verifies each one
 * through the MSI permission checker.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.meituan.msi.log.MsiLog;
import com.meituan.msi.privacy.permission.MsiPermissionChecker;

import java.util.LinkedList;

public final class PermissionUtils {
    public static String[] getRequiredPermissions() {
        // android 13以下使用 读取外部存储 权限，android 13及以上使用 照片 权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"Storage.read"};
        } else {
            // On API 33 and above the result always has exactly the one entry added here.
            LinkedList<String> permissions = new LinkedList<>();
            permissions.add("Media.images");
            if (permissions.isEmpty()) {
                MsiLog.log("needImage needVideo needAudio all false");
            }
            return permissions.toArray(new String[0]);
        }
    }

    public static boolean checkPermissions(Context context, @NonNull String[] requiredPermissions) {
        // Returns false at the first permission that is not granted, so later entries are not
        // queried. An empty array skips the loop and returns true.
        for (String permission : requiredPermissions) {
            if (!MsiPermissionChecker.isGranted(context, permission, "PRIVACY_TOKEN_PLACEHOLDER")) {
                return false;
            }
        }
        return true;
    }
}
