/*
 * Reports whether Build.MANUFACTURER, lowercased first, equals one fixed lowercase name, so
 * differences in letter case don't change the result.
 */
package com.meituan.msi.util;

import android.content.res.Resources;
import android.os.Build;

public final class DeviceUtil2 {

    static {
        float density = Resources.getSystem().getDisplayMetrics().density;
        Build.BRAND.toLowerCase();
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toLowerCase().equals("xiaomi");
    }


}
