package com.sankuai.waimai.mach.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses the numbers, sizes and colours of Mach template styles.
 */
public final class MachNumberUtils {

    /**
     * A value that is no plain size, such as "50%" or "auto".
     */
    public static final class InvalidValueException extends Exception {
        public InvalidValueException(String value) {
            super("invalid value: " + value);
        }
    }

    /**
     * "12", "12px" and "12.5" are pixels; "12dp" is scaled by the screen density.
     */
    public static float parseDimensionStrict(String value) throws InvalidValueException {
        if (TextUtils.isEmpty(value)) {
            throw new InvalidValueException(value);
        }
        String v = value.trim().toLowerCase();
        float scale = 1f;
        if (v.endsWith("dp")) {
            scale = Resources.getSystem().getDisplayMetrics().density;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            return Float.parseFloat(v.trim()) * scale;
        } catch (NumberFormatException e) {
            throw new InvalidValueException(value);
        }
    }

    /**
     * 0 for a value that is no size.
     */
    public static float parseDimension(String value) {
        try {
            return parseDimensionStrict(value);
        } catch (InvalidValueException e) {
            return 0f;
        }
    }

    /** 0 for a value that is no whole number. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseNumber(String value) {
        return parseDimension(value);
    }

    public static float parseFloat(String value) {
        return parseDimension(value);
    }

    /**
     * "#RGB", "#RRGGBB", "#AARRGGBB", colour names and "rgb(r,g,b)" / "rgba(r,g,b,a)" with a from
     * 0 to 1. Anything else is transparent.
     */
    public static int parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.TRANSPARENT;
        }
        String v = value.trim().toLowerCase();
        try {
            if (v.startsWith("rgb")) {
                String[] parts = v.substring(v.indexOf('(') + 1, v.lastIndexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            if (v.length() == 4 && v.charAt(0) == '#') {
                v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
            }
            return Color.parseColor(v);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
