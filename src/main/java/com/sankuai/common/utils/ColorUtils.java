package com.sankuai.common.utils;

import android.graphics.Color;

public class ColorUtils {

    /** Parses "#RRGGBB" or "#AARRGGBB"; null or malformed text gives the default. */
    public static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
