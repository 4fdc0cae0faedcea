/*
 * Identifies Samsung and Sony devices by comparing the lowercased Build.MANUFACTURER with fixed
 * names.
 */
package com.sankuai.sailor.infra.commons.utils;

import android.os.Build;

public final class VendorUtil {
    public static boolean isSamsung() {
        return "samsung".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isSony() {
        return "sony".equals(Build.MANUFACTURER.toLowerCase());
    }
}
