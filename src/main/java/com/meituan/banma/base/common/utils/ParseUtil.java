/*
 * Converts strings to numbers with a fallback the caller supplies: empty text, or text the
 * standard parser rejects, yields the default. In debug builds a failed parse also shows a toast
 * with the exception text, using the application held by CommonAgent.
 */
package com.meituan.banma.base.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.CommonAgent;

public class ParseUtil {
    /**
     * Example: "42" gives 42, while "4.2" or "99999999999" (outside the int range) gives
     * defaultValue. A null text passes the isEmpty check despite the NonNull annotation and also
     * returns defaultValue.
     */
    public static int parseInt(@NonNull String text, int defaultValue) {
        int localValue = defaultValue;
        if (TextUtils.isEmpty(text)) {
            return localValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseInt err: " + e.toString(), false);
            }
            return localValue;
        }
    }

    public static long parseLong(@NonNull String text, long defaultValue) {
        long localValue = defaultValue;
        if (TextUtils.isEmpty(text)) {
            return localValue;
        }
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseLong err: " + e.toString(), false);
            }
            return localValue;
        }
    }

    /**
     * Float.parseFloat accepts surrounding whitespace and forms such as "NaN" and "1e3", so these
     * parse rather than falling back to the default.
     */
    public static float parseFloat(@NonNull String text, float defaultValue) {
        float localValue = defaultValue;
        if (TextUtils.isEmpty(text)) {
            return localValue;
        }
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseFloat err: " + e.toString(), false);
            }
            return localValue;
        }
    }

    public static double parseDouble(@NonNull String text, double defaultValue) {
        double localValue = defaultValue;
        if (TextUtils.isEmpty(text)) {
            return localValue;
        }
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseDouble err: " + e.toString(), false);
            }
            return localValue;
        }
    }
}
