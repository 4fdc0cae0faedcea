package com.meituan.banma.smarthelmet.util;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern DIGITS = Pattern.compile("\\d+");
    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}");

    /**
     * True when the text is one or more decimal digits only.
     */
    public static boolean checkDigit(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    /**
     * True for a Bluetooth address such as 00:11:22:AA:BB:CC.
     */
    public static boolean checkMac(String mac) {
        return mac != null && MAC.matcher(mac).matches();
    }
}
