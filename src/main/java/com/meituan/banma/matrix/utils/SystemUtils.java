/*
 * Small device and identity helpers: a guarded permission check through the Privacy guard, a
 * screen-on query that answers true when it can't tell, and a UUID getter with a fallback value.
 */
package com.meituan.banma.matrix.utils;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.log.LogUtils;

public class SystemUtils {
    private static final String TAG = "SystemUtils";

    /**
     * A positive guard code means granted; any Throwable is logged and read as not granted.
     */
    public static boolean isPermissionGranted(Context context, String permission, String reason) {
        try {
            return Privacy.createPermissionGuard().checkPermission(context, permission, reason) > 0;
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }

    /**
     * Returns true whenever the state is unknown: a null context, a missing power service, or any
     * exception.
     */
    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return true;
        }
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                LogUtils.e(TAG, "get power service failed");
                return true;
            }
            return pm.isInteractive();
        } catch (Throwable throwable) {
            LogUtils.et(TAG, throwable);
            return true;
        }
    }

    public static String uuid() {
        String uuid = AppInfo.getUUID();
        if (TextUtils.isEmpty(uuid)) {
            // An empty or null UUID becomes the literal "-1", so callers always get a non-empty
            // string.
            return "-1";
        }
        return uuid;
    }
}
