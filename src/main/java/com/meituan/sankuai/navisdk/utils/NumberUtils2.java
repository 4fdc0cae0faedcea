package com.meituan.sankuai.navisdk.utils;

/**
 * Lenient number parsing for config values and file-name parts.
 */
public final class NumberUtils2 {
    private NumberUtils2() {
    }

    /** 0 for null or text that is not a whole number. */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
