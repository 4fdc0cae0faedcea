/*
 * Checks map keys and reads the app's key from the manifest meta-data entry "MeituanMapSDK",
 * caching it in a static field after the first lookup that has a context.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class MapKeyUtils {

    /**
     * A key is valid only when it is non-empty and at least 20 characters long after trimming, so
     * "  abc  " fails.
     */
    public static boolean isValidKey(String str) {
        return !TextUtils.isEmpty(str) && str.trim().length() >= 20;
    }

    public static volatile String cachedKey = null;

    /**
     * With a null context this returns whatever is cached, which is null before any lookup.
     * Double-checked locking on the volatile field lets only one thread query the package manager.
     * Any failure, including a missing meta-data bundle, caches "", so later calls do not retry.
     */
    public static String getMapKey(Context context) {


        if (context == null) {
            return cachedKey;
        }

        if (cachedKey == null) {
            synchronized (MapKeyUtils.class) {
                if (cachedKey == null) {
                    try {
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        cachedKey = applicationInfo.metaData.getString("MeituanMapSDK");
                    } catch (PackageManager.NameNotFoundException e) {
                        MapLog.logException(e);
                    } catch (Exception e) {
                        MapLog.logException(e);
                    }
                    if (cachedKey == null) {
                        cachedKey = "";
                    }
                }
            }
        }
        return cachedKey;
    }
}
