package com.meituan.sankuai.navisdk.utils;

public final class NumberUtils2 {
    private NumberUtils2() {
    }

    /**
     * The value of a number, or the decimal value of the trimmed text; 0 when it is absent or not
     * a number.
     */
    public static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString();
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
