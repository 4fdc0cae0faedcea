package com.obdarel.sdk.pri_mini;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

/**
 * Static helper methods for random strings and string/byte conversion.
 */
public final class StringUtils2
{
    /**
     * ZERO_INT is always 0; the SecureRandom made here is discarded, and randomString creates its
     * own for each call.
     */
    public static final int ZERO_INT;
    private static final String ALPHANUM =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    static {
        ZERO_INT = 0;
        new SecureRandom();
    }

    /**
     * Generates a 16-character random alphanumeric string.
     */
    public static String randomString()
    {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // nextInt(62) returns 0..61, so every character of ALPHANUM is equally likely; 16
            // picks give about 16 × 5.95 ≈ 95 bits.
            final int idx = random.nextInt(ALPHANUM.length());
            builder.append(ALPHANUM.charAt(idx));
        }

        return builder.toString();
    }

    /**
     * Replaces occurrences of {@code find} in {@code src} with {@code replace}.
     * Returns {@code src} unchanged if it is null or empty.
     */
    public static String replaceInText(String find, String replace, String src)
    {
        // find and replace must be non-null whenever src has text, because String.replace throws
        // on a null argument.
        return TextUtils.isEmpty(src) ? src : src.replace(find, replace);
    }

    /**
     * Decodes a byte array to a string using the given charset name.
     */
    public static String bytesToString(String charset, byte[] data)
    {
        String result = null;
        try {
            if (charset == null) {
                // A null charset falls back to the platform default; an unsupported charset name
                // makes the method return null.
                result = new String(data);
            } else {
                result = new String(data, charset);
            }
        } catch (UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * Converts a byte array to an uppercase hex string.
     */
    public static String bytesToHex(byte[] data)
    {
        StringBuffer buf = new StringBuffer(data.length);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps a signed byte to 0..255. toHexString drops leading zeros, so
            // 0x0A gives "a" and then "0A"; every byte yields exactly two characters.
            String s = Integer.toHexString(data[i] & 0xFF);
            if (s.length() < 2) {
                buf.append(0);
            }
            buf.append(s.toUpperCase(Locale.getDefault()));
        }

        return buf.toString();
    }

    /**
     * Encodes a string to UTF-8 bytes. Returns null if input is null.
     */
    public static byte[] stringToUtf8Bytes(String value)
            throws UnsupportedEncodingException
    {
        // UTF-8 is a required charset on every Java platform, so the declared exception is not
        // raised here.
        return value == null ? null : value.getBytes("utf-8");
    }
}
