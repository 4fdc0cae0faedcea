/*
 * Reports whether the running device's model string exactly matches, ignoring case, one of six
 * fixed model names.
 */
package com.meituan.android.yoda.util;

import android.os.Build;
import android.text.TextUtils;

public final class DeviceModelChecker {
    public static boolean isSpecialDevice() {
        final String model = Build.MODEL;
        // A null or empty Build.MODEL is treated as not matching, so equalsIgnoreCase is never
        // called on null.
        if (TextUtils.isEmpty(model)) return false;
        //noinspection UnnecessaryInterimVariable
        final boolean isSpecifiedDevice =
                model.equalsIgnoreCase("RLI-AN00") ||
                        model.equalsIgnoreCase("RLI-N29") ||
                        model.equalsIgnoreCase("TAH-AN00") ||
                        model.equalsIgnoreCase("TAH-N29") ||
                        model.equalsIgnoreCase("TAH-AN00m") ||
                        model.equalsIgnoreCase("RHA-AN00m");
        // For example, a MODEL of "tah-an00" returns true, while "TAH-AN00X" returns false because
        // only whole-string matches count.
        return isSpecifiedDevice;
    }
}
