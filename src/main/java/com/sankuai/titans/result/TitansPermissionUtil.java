package com.sankuai.titans.result;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Checks the Android permission behind a bridge permission id ("Locate.once", "Locate.continuous",
 * "Storage.read", "Camera", "Microphone"; "Pasteboard" needs none) for the page's activity.
 */
public final class TitansPermissionUtil {

    /** The id names no permission this check knows. */
    public static final int ERROR_UNKNOWN_PERMISSION = -2;
    /** The permission is not granted to the app. */
    public static final int ERROR_DENIED = -1;

    private TitansPermissionUtil() {
    }

    public static void checkSelfPermission(Activity activity, String permissionId, String sceneToken,
            IRequestPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        String permission;
        switch (permissionId == null ? "" : permissionId) {
            case "Locate.once":
            case "Locate.continuous":
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case "Storage.read":
                permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case "Camera":
                permission = Manifest.permission.CAMERA;
                break;
            case "Microphone":
                permission = Manifest.permission.RECORD_AUDIO;
                break;
            case "Pasteboard":
                callback.onResult(true, 0);
                return;
            default:
                callback.onResult(false, ERROR_UNKNOWN_PERMISSION);
                return;
        }
        boolean granted = activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        callback.onResult(granted, granted ? 0 : ERROR_DENIED);
    }
}
