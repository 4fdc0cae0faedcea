/*
 * Maps the device manufacturer string to one of a fixed set of lowercase brand labels by
 * case-insensitive substring matching. It returns "others" for makers it does not recognize and
 * "unknown" when the string is empty or reading it throws.
 */
package com.meituan.android.common.locate.util;

import android.os.Build;
import android.text.TextUtils;

public class BrandUtil {
    public static String getBrand() {
        try {
            String manufacturerStr = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturerStr)) {
                return "unknown";
            }
            // The checks run in this order and the first hit wins, so a manufacturer string
            // containing both "huawei" and "honor" yields "huawei".
            if (manufacturerStr.toLowerCase().contains("huawei")) {
                return "huawei";
            } else if (manufacturerStr.toLowerCase().contains("xiaomi")) {
                return "xiaomi";
            } else if (manufacturerStr.toLowerCase().contains("oppo")) {
                return "oppo";
            } else if (manufacturerStr.toLowerCase().contains("vivo")) {
                return "vivo";
            } else if (manufacturerStr.toLowerCase().contains("samsung")) {
                return "samsung";
            } else if (manufacturerStr.toLowerCase().contains("honor")) {
                return "honor";
            } else if (manufacturerStr.toLowerCase().contains("oneplus")) {
                return "oneplus";
            } else if (manufacturerStr.toLowerCase().contains("realme")) {
                return "realme";
            } else if (manufacturerStr.toLowerCase().contains("google")) {
                return "google";
            } else if (manufacturerStr.toLowerCase().contains("sony")) {
                return "sony";
            } else {
                return "others";
            }
        } catch (Exception e) {
            // Any exception is only logged, and control then falls through to the "unknown" return
            // below.
            LogUtils.log("BrandUtil exception: " + e.toString());
        }
        return "unknown";
    }
}
