package com.meituan.sankuai.navisdk.utils;

public final class ParseUtils {
    private ParseUtils() {
    }

    /**
     * Same reading as {@link NumberUtils2#toInt(String)}.
     */
    public static int toInt(String text) {
        return NumberUtils2.toInt(text);
    }
}
