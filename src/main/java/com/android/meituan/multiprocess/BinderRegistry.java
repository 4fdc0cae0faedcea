/*
 * Looks up IBinder objects in a static map that the whole process shares, using a key built from
 * two non-empty strings; each read holds the class lock.
 */
package com.android.meituan.multiprocess;

import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;

public final class BinderRegistry {
    public static final HashMap sMap;

    static {
        new HashMap<>();
        sMap = new HashMap<>();
    }

    public static IBinder getBinder(String str, String str2) {
        // If either part is null or empty there is no key, so the method returns null without
        // touching the map.
        String key = (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) ? null : androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(str, "_", str2);
        if (key == null) {
            return null;
        }
        synchronized (BinderRegistry.class) {
            return (IBinder) sMap.get(key);
        }
    }
}
