/*
 * Static helpers that turn Android permission names into privacy keys and pass checks and requests
 * to the Privacy permission guard. checkPermission and requestPermission map any name containing
 * "android.permission" through mapToPrivacyKey first, and other names go to the guard unchanged.
 * From API 33 on, Storage.read and Storage.write stand for three media keys: isGranted and
 * isDenied check all three, and expandPermissions swaps each such key for a nested array of them.
 * isGrantedCode treats any positive guard code as granted.
 */
package com.meituan.android.mrn.privacy;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.meituan.android.mrn.module.MRNEnvModule;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;

public final class MRNPermissionChecker {
    /**
     * Filled lazily by getMediaPermissions and then shared, so every later call returns this same
     * array instance.
     */
    public static WritableNativeArray mediaPermissions;

    public static boolean isGranted(@NonNull Context context, @NonNull String permission, String businessId) {
        // In the media case all three keys must return a positive code, and one zero or negative
        // result makes the answer false. Only the keys Storage.read and Storage.write trigger
        // this; an Android storage name is checked as one mapped key.
        return needsMediaPermission(permission) ? checkPermission(context, "Media.images", businessId) > 0
                && checkPermission(context, "Media.audio", businessId) > 0
                && checkPermission(context, "Media.video", businessId) > 0 : isGrantedCode(
                checkPermission(context, permission, businessId));
    }

    public static boolean isDenied(@NonNull Activity activity, @NonNull String permission, String businessId) {
        // Mirrors isGranted: with media expansion each of the three keys must return exactly -7,
        // otherwise the single check must return -7; any other code, positive ones included, gives
        // false.
        return needsMediaPermission(permission) ? checkPermission(activity, "Media.images", businessId)
                == -7
                && checkPermission(activity, "Media.audio", businessId) == -7 && checkPermission(activity,
                "Media.video", businessId) == -7 : checkPermission(activity, permission, businessId) == -7;
    }

    public static boolean isGrantedCode(int grantedCode) {
        return grantedCode > 0;
    }

    public static String getDenyReason(@NonNull Activity activity, @NonNull String permission, String businessId) {
        // Starts as never_ask_again, so only the exact code -7 yields denied, and granted or any
        // other code is also reported as never_ask_again; both branches log the code.
        String denyReason = "never_ask_again";
        int code = checkPermission(activity, permission, businessId);
        if (code == -7) {
            denyReason = "denied";
            FLog.c("[MRNPermissionChecker@shouldShowRequestPermissionRationale]",
                    "permission: " + permission + " denied," + "code: " + code);
        } else {
            FLog.c("[MRNPermissionChecker@shouldShowRequestPermissionRationale]",
                    "permission: " + permission + " never_ask_again," + "code: " + code);
        }
        return denyReason;
    }

    public static int checkPermission(@NonNull Context context, @NonNull String permission, String businessId) {
        // The null test keeps a null name away from mapToPrivacyKey, whose switch would throw; an
        // unknown Android name maps to the empty string and is still passed to the guard.
        return (permission != null && permission.contains("android.permission")) ?
                Privacy.createPermissionGuard().checkPermission(context, mapToPrivacyKey(permission), businessId)
                :
                Privacy.createPermissionGuard().checkPermission(context, permission, businessId);
    }

    public static void requestPermission(@NonNull Activity activity, String permission, String businessId,
                                         final PermissionResultCallback callback) {
        // Android names are mapped and the callback is wrapped, which tolerates a null callback;
        // other names hand the caller's callback to the guard as it is.
        if (permission != null && permission.contains("android.permission")) {
            String privacyKey = mapToPrivacyKey(permission);
            Privacy.createPermissionGuard()
                    .requestPermission(activity, privacyKey, businessId, new PermissionResultCallback() {
                        @Override
                        public void onResult(String key, int code) {
                            if (callback != null) {
                                // report the result under the original Android permission name
                                callback.onResult(permission, code);
                            }
                        }
                    });
        } else {
            Privacy.createPermissionGuard()
                    .requestPermission(activity, permission, businessId, callback);
        }
    }

    public static void requestPhonePermission(@NonNull Context context, String businessId,
                                              MRNEnvModule.PhoneReadCallback callback) {
        // Asks for the Phone.read key with a Context rather than an Activity, and the result goes
        // to the supplied callback.
        Privacy.createPermissionGuard().requestPermissionWithContext(context, "Phone.read", businessId, callback);
    }

    /**
     * Null input yields an empty array. Entries are copied in order, and on API 33+ each Storage
     * key becomes a nested array, e.g. ["Camera", "Storage.read"] becomes ["Camera",
     * ["Media.images", "Media.video", "Media.audio"]]. Each nested array is newly built instead of
     * reusing mediaPermissions.
     */
    public static WritableNativeArray expandPermissions(ReadableArray permissions) {
        WritableNativeArray permsArr = new WritableNativeArray();
        if (permissions == null) {
            return permsArr;
        }

        int permsSize = permissions.size();
        if (permsSize > 0) {
            for (int i = 0; i < permsSize; i++) {
                String p = permissions.getString(i);
                if (needsMediaPermission(p)) {
                    permsArr.pushArray(newMediaPermissions());
                } else {
                    permsArr.pushString(p);
                }
            }
        }

        return permsArr;
    }

    // From API 33 on, storage permissions are checked as the separate media permissions.
    public static boolean needsMediaPermission(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ("Storage.read".equals(permission) || "Storage.write".equals(permission));
    }

    public static WritableArray getMediaPermissions() {
        // Checked again under the class lock so that two threads racing here create the array only
        // once.
        if (mediaPermissions == null) {
            synchronized (MRNPermissionChecker.class) {
                if (mediaPermissions == null) {
                    mediaPermissions = newMediaPermissions();
                }
            }
        }
        return mediaPermissions;
    }

    private static WritableNativeArray newMediaPermissions() {
        // Order is images, video, audio; isGranted and isDenied check the same three keys in their
        // own order, so this order matters only to callers reading the array.
        WritableNativeArray media = new WritableNativeArray();
        media.pushString("Media.images");
        media.pushString("Media.video");
        media.pushString("Media.audio");
        return media;
    }

    public static String mapToPrivacyKey(String permission) {
        // permission must be non-null, since switching on a null String throws
        // NullPointerException. Fine and coarse location both map to Locate.once, and any unlisted
        // name returns the empty string.
        switch (permission) {
            case "android.permission.CALL_PHONE":
                return "Phone.call";
            case "android.permission.READ_PHONE_STATE":
                return "Phone.read";
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "Storage.write";
            case "android.permission.READ_EXTERNAL_STORAGE":
                return "Storage.read";
            case "android.permission.READ_CALENDAR":
                return "Calendar.read";
            case "android.permission.WRITE_CALENDAR":
                return "Calendar.write";
            case "android.permission.CAMERA":
                return "Camera";
            case "android.permission.BLUETOOTH_ADVERTISE":
                return "BlueTooth.advertise";
            case "android.permission.BLUETOOTH_CONNECT":
                return "BlueTooth.connect";
            case "android.permission.BLUETOOTH":
                return "BlueTooth";
            case "android.permission.BLUETOOTH_ADMIN":
                return "BlueTooth.admin";
            case "android.permission.BLUETOOTH_SCAN":
                return "BlueTooth.scan";
            case "android.permission.BODY_SENSORS":
                return "NotImplement";
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return "Locate.continuous";
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                return "Locate.once";
            case "android.permission.ACCESS_MEDIA_LOCATION":
                return "Media.Location";
            case "android.permission.READ_CONTACTS":
                return "Contacts.read";
            case "android.permission.WRITE_CONTACTS":
                return "Contacts.write";
            case "android.permission.RECORD_AUDIO":
                return "Microphone";

            default:
                return "";
        }
    }


}
