/*
 * Parses #RRGGBBAA, #RRGGBB, #RGB and, when a grayscale switch allows it, decimal integer strings
 * into ARGB ints; parseColor returns null for unusable input, and parseColorOrDefault maps that to
 * transparent.
 */
package com.meituan.msi.util;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public final class ColorUtil {

    public static int parseColorOrDefault(String color) {
        Integer parsed;
        try {
            parsed = parseColor(color);
        } catch (NumberFormatException e) {
            parsed = null;
        }
        // Bad hex in the #RRGGBBAA branch throws NumberFormatException out of parseColor; it is
        // caught here and, like a null result, becomes Color.TRANSPARENT.
        return parsed != null ? parsed : Color.TRANSPARENT;
    }

    @Nullable
    public static Integer parseColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }
        // 支持#RRGGBBAA格式颜色
        if (colorStr.charAt(0) == '#' && colorStr.length() == 9) {
            long color = Long.parseLong(colorStr.substring(1, 7), 16);
            // The trailing alpha byte moves to the top 8 bits: "#11223380" gives 0x112233 | 0x80
            // << 24 = 0x80112233, which the int cast keeps as a negative value.
            color = color | Long.parseLong(colorStr.substring(7, 9), 16) << 24;
            return (int) color;
        }

        if (colorStr.length() == 7 || colorStr.length() == 4) {
            int color = Color.TRANSPARENT;
            if (!TextUtils.isEmpty(colorStr)) {
                if (colorStr.charAt(0) == '#' && colorStr.length() == 4) {
                    char r = colorStr.charAt(1);
                    char g = colorStr.charAt(2);
                    char b = colorStr.charAt(3);
                    // Each shorthand digit is doubled, so "#abc" becomes "#aabbcc".
                    String colorStrFull = "#" + r + r + g + g + b + b;
                    try {
                        color = Color.parseColor(colorStrFull);
                    } catch (Exception e) {
                        return null;
                    }
                } else {
                    try {
                        // Seven-character strings, and four-character ones without '#', go
                        // straight to Color.parseColor; any failure returns null.
                        color = Color.parseColor(colorStr);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            return color;
        }

        // 支持int格式颜色
        if (Grayscale.isAllowed("1226400_87269266_supportRGBAInt")) {
            // 目前支持用int类型，来表示颜色
            try {
                return Integer.parseInt(colorStr);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return null;
    }
}
