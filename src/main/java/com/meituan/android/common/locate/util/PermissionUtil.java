/*
 * Answers whether the app holds location permissions, builds a text list of those it lacks, and
 * logs each answer. The fine, coarse and background checks all go through hasAllPermissions, which
 * asks ContextCompat about each permission. hasLocatePermission chooses the required permission by
 * target SDK, while hasPermission asks a separate privacy guard instead. Every public boolean
 * method returns false for a null context.
 */
package com.meituan.android.common.locate.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.StringBuildingAndLoggingSteps;
import androidx.core.content.ContextCompat;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.privacy.interfaces.Privacy;

/**
 * 权限的 util 类
 */
public class PermissionUtil {
    /**
     * One-element arrays, so that each single permission can be passed to hasAllPermissions.
     */
    private static final String[] coarseLocationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] fineLocationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] backgroundLocationPermissions = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};

    public static boolean hasCoarsePermission(Context context) {
        if (context == null) {
            return false;
        }
        final boolean p1 = hasAllPermissions(context, coarseLocationPermissions);
        LocateLogger.log("PermissionUtil hasCoarsePermission: " + p1, 1);
        return p1;
    }

    /**
     * Returns one name for each missing permission, each ending in ';', or an empty string when
     * both are held, and a null context yields both names. Example: coarse granted but fine not
     * gives "ACCESS_FINE_LOCATION;". If a check throws, whatever was appended before it is still
     * returned.
     */
    public static String getLackedPermissions(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            if (!hasCoarsePermission(context)) {
                builder.append("ACCESS_COARSE_LOCATION;");
            }
            if (!hasFinePermission(context)) {
                builder.append("ACCESS_FINE_LOCATION;");
            }
            LogUtils.log("PermissionUtil checkLocateLackPermission : " + builder.toString());
        } catch (Exception e) {
            StringBuildingAndLoggingSteps.logError(e, new StringBuilder("PermissionUtil checkLocateLackPermission exception: "));
        }
        return builder.toString();
    }

    /**
     * Uses the privacy permission guard with the fixed "Phone.read" argument rather than the
     * platform check, and is true only when the guard returns a positive value.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        if (Privacy.createPermissionGuard().checkPermission(context, "Phone.read", permission) > 0) {
            result = true;
        }
        return result;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        // Below API 23 permissions are granted at install time, so apps targeting that range count
        // as holding every permission.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty array passes, and the first permission not granted ends the loop with false.
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasBackgroundPermission(Context context) {
        if (context == null) {
            return false;
        }
        final boolean p1 = hasAllPermissions(context, backgroundLocationPermissions);
        LocateLogger.log("PermissionUtil hasCoarsePermission: " + p1, 1);
        return p1;
    }

    public static boolean hasCoarseButFinePermission(Context context) {
        if (context == null) {
            return false;
        }
        //首先看是否有fine权限
        boolean fine = hasFinePermission(context);
        //然后看是否有coarse权限
        boolean coarse = hasCoarsePermission(context);
        //不存在fine但是存在coarse的情况
        boolean result = !fine && coarse;
        LocateLogger.log("PermissionUtil hasCoarseButFinePermission: " + result, 1);
        return result;
    }

    public static boolean hasFinePermission(Context context) {
        if (context == null) {
            return false;
        }
        final boolean p1 = hasAllPermissions(context, fineLocationPermissions);
        LocateLogger.log("PermissionUtil hasFinePermission: " + p1, 1);
        return p1;
    }

    public static boolean hasCoarseOrFinePermission(Context context) {
        if (context == null) {
            return false;
        }
        //首先看是否有fine权限
        boolean fine = hasFinePermission(context);
        //然后看是否有coarse权限
        boolean coarse = hasCoarsePermission(context);
        boolean result = fine || coarse;
        LocateLogger.log("PermissionUtil hasCoarseOrFinePermission: " + result, 1);
        return result;
    }

    /**
     * Checks whether the application holds the location permission needed for its target SDK.
     */
    public static boolean hasLocatePermission(Context context) {
        if (context == null) {
            return false;
        }
        // targetsAndroid10OrLater does not check for null, so the guard above has to run first.
        if (!targetsAndroid10OrLater(context)) {
            /**
             * targetSdkVersion 低于 Android 10 时使用
             * 有 fine 权限或 coarse 权限即可
             */
            return hasFinePermission(context) || hasCoarsePermission(context);
        }

        /**
         * targetSdkVersion 为 Android 10 及以上时使用
         * 必须要有 fine 权限
         */
        return hasFinePermission(context);
    }

    /**
     * Both the app's target SDK and the device's own SDK must be API 31 or higher. A null context
     * or any exception while reading the application info gives false.
     */
    public static boolean runsOnAndroid12Plus(@NonNull Context context) {
        try {
            return context != null && context.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Q is API 29, and this reads the app's target SDK, not the version the device runs.
     */
    private static boolean targetsAndroid10OrLater(@NonNull Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }
}
