package com.sankuai.xm.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sankuai.xm.im.IMClient;

/**
 * The IM SDK's permission checks under the SDK's names ("Camera", "Microphone", "Storage.read",
 * "Storage.write"). A check that may request asks the system through the activity the context
 * belongs to; the answer comes back to that activity, so the caller tries again later.
 */
public final class PermissionHelper {

    /** Told the outcome: 0 when every permission is held, else -1 with the SDK name of the first missing one. */
    public interface PermissionGrant {
        void onResult(int result, String permission);
    }

    private static boolean granted(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean check(Context context, String permission, boolean request) {
        if (granted(context, permission)) {
            return true;
        }
        Activity activity = ActivityUtils.getActivity(context);
        if (request && activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
        return false;
    }

    public static boolean checkCamera(Activity activity) {
        return check(activity, Manifest.permission.CAMERA, true);
    }

    public static boolean checkMicrophone(Activity activity, boolean request) {
        return check(activity, Manifest.permission.RECORD_AUDIO, request);
    }

    public static boolean hasPermission(Context context, boolean request) {
        return check(context, Manifest.permission.RECORD_AUDIO, request);
    }

    public static boolean checkStorage(Activity activity, boolean request) {
        return check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, request);
    }

    public static boolean checkStoragePermission(Activity activity, boolean request) {
        return checkStorage(activity, request);
    }

    /** Whether the photo picker may read storage. */
    public static boolean checkPermission(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestPermission(Context context, PermissionGrant grant) {
        if (check(context, Manifest.permission.READ_EXTERNAL_STORAGE, true)) {
            grant.onResult(0, "Storage.read");
        } else {
            grant.onResult(-1, "Storage.read");
        }
    }

    /** Camera, microphone and storage, in that order, for recording a video. */
    public static void requestVideoPermissions(PermissionGrant grant) {
        Context context = IMClient.getInstance().getContext();
        String[][] needed = {{Manifest.permission.CAMERA, "Camera"}, {Manifest.permission.RECORD_AUDIO, "Microphone"},
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, "Storage.write"}};
        for (String[] permission : needed) {
            if (!check(context, permission[0], true)) {
                grant.onResult(-1, permission[1]);
                return;
            }
        }
        grant.onResult(0, null);
    }
}
