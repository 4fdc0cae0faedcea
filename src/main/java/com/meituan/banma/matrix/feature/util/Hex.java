/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte.
 */
package com.meituan.banma.matrix.feature.util;

/**
 * HEX string to bytes convertions
 */
public class Hex {
    private static final String HEX = "0123456789ABCDEF";

    public static void appendHex(StringBuffer buffer, byte b) {
        // Masking after the shift keeps only the high nibble even for negative bytes: -1 (0xFF)
        // appends "FF".
        buffer.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static String encode(byte[] raw) {
        if (raw == null) {
            return "";
        }

        final StringBuffer hex = new StringBuffer(2 * raw.length);

        for (int i = 0; i < raw.length; i++) {
            appendHex(hex, raw[i]);
        }

        return hex.toString();
    }

    public static byte[] decode(String hex) {
        // An empty string returns null, and with an odd length the last character is ignored.
        if (hex.length() < 1) {
            return null;
        } else {
            byte[] encrypted = new byte[hex.length()/2];
            for (int i = 0; i < hex.length()/2; i++) {
                int high = Integer.parseInt(hex.substring(i*2, i*2+1),16);
                int low  = Integer.parseInt(hex.substring(i*2+1, i*2+2),16);
                // parseInt with radix 16 accepts either case: "3a" gives 3 * 16 + 10 = 58; a
                // non-hex character throws NumberFormatException.
                encrypted[i] = (byte)(high*16+low);
            }
            return encrypted;
        }
    }
}
