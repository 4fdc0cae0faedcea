package com.sankuai.meituan.location.core.utils;

import android.util.Log;

/**
 * Guards calls into the native location engine: they may only run once the engine library is
 * loaded and, for object calls, while the native object exists (its pointer is not 0).
 */
public final class NativeChecker {
    private static final String TAG = "NativeChecker";

    public static boolean check(String where) {
        if (!engineLoaded()) {
            Log.w(TAG, where + ": location engine not loaded");
            return false;
        }
        return true;
    }

    /**
     * Asks InnerMTLocationManager.engineLoaded(), which owns the library load, by name.
     */
    private static boolean engineLoaded() {
        try {
            return (Boolean) Class.forName("com.sankuai.meituan.location.core.InnerMTLocationManager")
                    .getMethod("engineLoaded").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean check(long nativePtr) {
        return check(nativePtr, "native call");
    }

    public static boolean check(long nativePtr, String where) {
        if (nativePtr == 0) {
            Log.w(TAG, where + ": native object released");
            return false;
        }
        return check(where);
    }
}
