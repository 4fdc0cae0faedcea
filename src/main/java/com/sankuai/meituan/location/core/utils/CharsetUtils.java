package com.sankuai.meituan.location.core.utils;

/** Tells how raw SSID bytes are encoded: UTF-8 when they form valid UTF-8, else GBK. */
public final class CharsetUtils {
    private CharsetUtils() {
    }

    public static String detectEncode(byte[] bytes, int length) {
        int i = 0;
        while (i < length) {
            int b = bytes[i] & 0xFF;
            int more;
            if (b < 0x80) {
                more = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                more = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                more = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                more = 3;
            } else {
                return "GBK";
            }
            for (int k = 1; k <= more; k++) {
                if (i + k >= length || (bytes[i + k] & 0xC0) != 0x80) {
                    return "GBK";
                }
            }
            i += more + 1;
        }
        return "UTF-8";
    }
}
