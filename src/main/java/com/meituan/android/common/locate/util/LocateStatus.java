/*
 * Static helpers that translate result codes and permission or location-setting state into integer
 * codes.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.os.Build;

public class LocateStatus {
    /**
     * Maps 1 to 9, 2 to 14 and 3 to 13; any other input gives 0.
     */
    public static int toStatusCode(int result) {
        switch (result) {
            case 1:
                return 9;
            case 2:
                return 14;
            case 3:
                return 13;
        }
        return 0;
    }

    public static boolean isKeyPresent(final Context context) {
        if (context == null) return false;
        return KeyChecker.check(context, "pt-xxxxxxxxxxxxxxxx");
    }

    /**
     * Returns 0 when the fine permission is held and location is on, and 3 when neither holds. It
     * returns 2 when only location is off. When only the fine permission is missing, it returns 4
     * if the coarse permission is held and 1 otherwise.
     */
    public static int getNetworkStatus(Context context) {
        boolean hasPerm = PermissionUtil.hasFinePermission(context);

        boolean locationEnabled = LocationUtils.isLocationEnabled(context);

        if (hasPerm && locationEnabled) {
            return 0;
        }

        if (!hasPerm && !locationEnabled) {
            return 3;
        }

        if (!hasPerm) {
            if (PermissionUtil.hasCoarsePermission(context)) {
                return 4;
            }
            return 1;
        }

        return 2;
    }

    public static boolean isLocationAvailable(Context context) {
        // Below Android 10, or when the config flag says so, foreground permission counts; otherwise background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || NetworkConfig.getInstance().useForegroundPermission())
            return PermissionUtil.hasCoarseOrFinePermission(context);
        // On Android 10 and above without the flag, holding coarse or fine permission alone is not
        // enough.
        return PermissionUtil.hasBackgroundPermission(context);
    }
}
