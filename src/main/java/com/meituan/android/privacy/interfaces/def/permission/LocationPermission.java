/*
 * Location permission group covering coarse and fine location, with a fixed description. When both
 * the app's target SDK and the device are at Android 12 (S) or above, grant checks and request
 * results depend on coarse location alone. Otherwise the MultiPermission rule applies, which needs
 * both permissions.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.util.Arrays;

/**
 * 定位权限子类
 */
public final class LocationPermission extends MultiPermission {

    /**
     * Static, so it is computed once and shared by every instance for the life of the process.
     */
    public static Boolean cachedAndroid12Check;

    public LocationPermission(@NonNull PermissionGuard guard, @NonNull String type) {
        super(guard, type, "\u83b7\u53d6\u4f60\u7684\u4f4d\u7f6e\u4fe1\u606f", Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Override
    public final boolean onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, PermissionGuard guard) {

        // On Android 12 targets the first coarse-location entry decides the result, even when fine
        // location was denied. If the array has no coarse entry, the result is false. This path
        // records nothing in hasSysPermissions.
        if (isTargetingAndroid12()) {

            for (int i = 0; i < permissions.length; i++) {

                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {

                    // only the coarse location result decides
                    return grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            return false;
        }
        return super.onRequestPermissionsResult(activity, permissions, grantResults, guard);
    }

    @Override
    public final boolean isGranted() {

        if (isTargetingAndroid12()) {
            return guard.getSys().hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return super.isGranted();
    }

    @VisibleForTesting
    public final boolean isTargetingAndroid12() {

        if (cachedAndroid12Check == null) {
            // Needs both conditions. For example, targetSdkVersion 31 on a device at API 30 gives
            // false, so both permissions are needed.
            ApplicationInfo info = guard.getContext(null).getApplicationInfo();
            int targetSdkVersion = info.targetSdkVersion;
            cachedAndroid12Check = targetSdkVersion >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        }
        return cachedAndroid12Check;
    }
}
