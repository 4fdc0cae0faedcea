package com.sankuai.titans.result;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests the Android permissions behind bridge permission ids ("Locate.once",
 * "Locate.continuous", "Storage", "Storage.read", "Camera", "Microphone"; "Pasteboard" needs none)
 * for the page's activity. A request's answer comes back through the container page's
 * onRequestPermissionsResult.
 */
public final class TitansPermissionUtil {

    /** The id names no permission this check knows. */
    public static final int ERROR_UNKNOWN_PERMISSION = -2;
    /** The permission is not granted to the app. */
    public static final int ERROR_DENIED = -1;

    private static final int REQUEST_CODE_BASE = 0x7400;
    private static final SparseArray<IRequestPermissionCallback> pending = new SparseArray<>();
    private static int nextRequest;

    private TitansPermissionUtil() {
    }

    /** The Android permission of a bridge id: "" when it needs none, null when the id is unknown. */
    private static String androidPermission(String permissionId) {
        switch (permissionId == null ? "" : permissionId) {
            case "Locate.once":
            case "Locate.continuous":
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case "Storage":
            case "Storage.read":
                return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
            case "Camera":
                return Manifest.permission.CAMERA;
            case "Microphone":
                return Manifest.permission.RECORD_AUDIO;
            case "Pasteboard":
                return "";
            default:
                return null;
        }
    }

    private static boolean granted(Activity activity, String permission) {
        return permission.isEmpty() || (activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
    }

    public static void checkSelfPermission(Activity activity, String permissionId, String sceneToken,
            IRequestPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        String permission = androidPermission(permissionId);
        if (permission == null) {
            callback.onResult(false, ERROR_UNKNOWN_PERMISSION);
            return;
        }
        boolean granted = granted(activity, permission);
        callback.onResult(granted, granted ? 0 : ERROR_DENIED);
    }

    /** Asks for every permission of the ids that is not granted yet; the callback gets whether all are. */
    public static void requestPermissions(Activity activity, List<String> permissionIds, String sceneToken,
            IRequestPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permissionId : permissionIds) {
            String permission = androidPermission(permissionId);
            if (permission == null) {
                callback.onResult(false, ERROR_UNKNOWN_PERMISSION);
                return;
            }
            if (!granted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true, 0);
            return;
        }
        if (activity == null) {
            callback.onResult(false, ERROR_DENIED);
            return;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = REQUEST_CODE_BASE + (nextRequest++ & 0xFF);
            pending.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /** The system's answer to a request made here; other request codes are not this util's. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        IRequestPermissionCallback callback;
        synchronized (pending) {
            callback = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int result : grantResults) {
            all &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(all, all ? 0 : ERROR_DENIED);
    }
}
