package com.meituan.sankuai.navisdk.utils;

public final class NumberUtils2 {
    private NumberUtils2() {
    }

    /**
     * The decimal value of the trimmed text, or 0 when it is absent or not a number.
     */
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
