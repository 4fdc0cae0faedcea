package com.meituan.banma.base.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.banma.base.common.CommonAgent;

public class ParseUtil {
    /**
     * Null, empty or unparsable input gives defaultValue. In debug builds a failed parse also
     * shows a toast. Whitespace is not trimmed, so " 12" gives the default.
     */
    public static int parseInt(@NonNull String str, int defaultValue) {
        int localValue = defaultValue;
        if (TextUtils.isEmpty(str)) {
            return localValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseInt err: " + e.toString(), false);
            }
            return localValue;
        }
    }

    /**
     * Same rules as parseInt, including no trimming.
     */
    public static long parseLong(@NonNull String str, long defaultValue) {
        long localValue = defaultValue;
        if (TextUtils.isEmpty(str)) {
            return localValue;
        }
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseLong err: " + e.toString(), false);
            }
            return localValue;
        }
    }

    /**
     * Same fallback and debug toast. Float.parseFloat trims whitespace and accepts "1e3" and
     * "NaN", so these do not give the default.
     */
    public static float parseFloat(@NonNull String str, float defaultValue) {
        float localValue = defaultValue;
        if (TextUtils.isEmpty(str)) {
            return localValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseFloat err: " + e.toString(), false);
            }
            return localValue;
        }
    }

    /**
     * Same rules as parseFloat, for double.
     */
    public static double parseDouble(@NonNull String str, double defaultValue) {
        double localValue = defaultValue;
        if (TextUtils.isEmpty(str)) {
            return localValue;
        }
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            if (AppUtils.isDebug(CommonAgent.getApplication())) {
                BmToast.show("ParseDouble err: " + e.toString(), false);
            }
            return localValue;
        }
    }
}
