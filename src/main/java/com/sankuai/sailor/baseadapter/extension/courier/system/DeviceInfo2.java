/*
 * Static device probes used for diagnostics: the Google Play services version, the CPU thermal
 * zone temperature, whether Play services is available, and whether the app's native libraries are
 * present or loadable. The version and temperature probes turn failures into fallback values (0,
 * "0", 0.0f) instead of throwing. checkNativeLibraries reports its unusual paths to CourierMonitor
 * and tags each event with the device model and board through addDeviceInfo.
 */
package com.sankuai.sailor.baseadapter.extension.courier.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.commons.utils.FirebaseAnalyticsUtil;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

public final class DeviceInfo2 {
    /**
     * Read by checkNativeLibraries to skip the loadLibrary attempt; nothing in this file sets it.
     */
    public static boolean nativeLibraryLoaded = false;

    public static int getPlayServicesVersionCode(Context context) {
        int i;
        try {
            // A device without the com.google.android.gms package lands in the catch and yields 0.
            i = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException unused) {
            i = 0;
        }
        return i;
    }

    public static String getPlayServicesVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "0";
        }
    }

    public static float getThermalZoneTemperature() {
        // Any failure falls through to 0.0f, including a missing file, an empty file (readLine
        // returns null) or non-numeric text; for example, the text 45000 yields 45.0.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"))) {
            // the thermal zone reports millidegrees
            float parseFloat = Float.parseFloat(bufferedReader.readLine()) / 1000.0f;
            bufferedReader.close();
            return parseFloat;
        } catch (Exception unused) {
            return 0.0f;
        }
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return FirebaseAnalyticsUtil.isPlayServicesAvailable(context);
    }

    /**
     * Returns false only when the library directory is set, the directory is missing or empty on
     * disk, nativeLibraryLoaded is false, and loading mach-pro throws. Every other path returns
     * true, including an unexpected exception.
     */
    public static boolean checkNativeLibraries(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (TextUtils.isEmpty(applicationInfo.nativeLibraryDir)) {
                HashMap hashMap = new HashMap();
                hashMap.put("code", "nativeLibraryDir is null or empty");
                addDeviceInfo(hashMap);
                // An unset library directory is treated as success but is still reported, so such
                // devices show up under soFileDefaultSuccess.
                CourierMonitor.getInstance().reportEventWithTags("soFileDefaultSuccess", hashMap);
                return true;
            }
            File file = new File(applicationInfo.nativeLibraryDir);
            if (file.exists() && file.listFiles() != null && file.listFiles().length > 0) {
                return true;
            }
            if (nativeLibraryLoaded) {
                return true;
            }
            try {
                // Catching Throwable is needed because a missing or incompatible library surfaces
                // as UnsatisfiedLinkError, which is an Error rather than an Exception.
                System.loadLibrary("mach-pro");
                return true;
            } catch (Throwable unused) {
                HashMap hashMap2 = new HashMap();
                addDeviceInfo(hashMap2);
                CourierMonitor.getInstance().reportEventWithTags("soFileCheckFail", hashMap2);
                return false;
            }
        } catch (Exception e) {
            try {
                HashMap hashMap3 = new HashMap();
                hashMap3.put("code", e.toString());
                addDeviceInfo(hashMap3);
                CourierMonitor.getInstance().reportEventWithTags("soFileDefaultSuccess", hashMap3);
            } catch (Exception e2) {
                e2.toString();
            }
            return true;
        }
    }

    public static void addDeviceInfo(HashMap<String, String> hashMap) {
        // Both values are written into the caller's map and overwrite any existing deviceType or
        // deviceBrand entry; the deviceBrand slot holds Build.BOARD, or unknown when that is
        // empty.
        hashMap.put("deviceType", PlatformInfo.getInstance().getDeviceModel());
        String board = Build.BOARD;
        if (TextUtils.isEmpty(board)) {
            board = "unknown";
        }
        hashMap.put("deviceBrand", board);
    }
}
