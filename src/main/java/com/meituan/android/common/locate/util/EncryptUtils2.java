/*
 * Encrypts and decrypts strings with AES in GCM mode, carries the ciphertext as single-line
 * Base64, and shapes any key into a fixed 32-character form. encrypt and decrypt use the key
 * string's UTF-8 bytes directly as the AES key, so those bytes must number 16, 24 or 32.
 * normalizeKey yields 32 characters, which is 32 bytes when all of them are ASCII. Both cipher
 * methods log any failure and return null instead of throwing, and the private padding helpers
 * serve normalizeKey.
 */
package com.meituan.android.common.locate.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils2 {

    /**
     * Returns the Base64 text, with no line breaks, of the ciphertext followed by the 128-bit GCM
     * tag that doFinal appends. If anything throws, such as a null src or a key whose UTF-8 length
     * is not a valid AES size, it logs the error and returns null.
     */
    public static String encrypt(String src, String key) {
        try {
            byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, bytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, parameterSpec);
            byte[] encrypted = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
            return base64Encode(encrypted);
        } catch (Exception e) {
            LogUtils.log("EncryptUtils encrypt exception: " + e.toString());
        }
        return null;
    }

    private static String base64Encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // 密钥长度为32个字节 即对应256bit；之后前后两半交换
    public static String normalizeKey(String key) {
        // Length is counted in chars, not bytes. Any non-ASCII char makes the key longer than 32
        // UTF-8 bytes, so AES rejects it and encrypt returns null. Example: "abc" is padded with
        // 29 '0' chars, and swapping the halves gives sixteen '0' chars followed by "abc" and
        // thirteen '0' chars. A null key throws here.
        int length = key.length();
        int AES_KEY_SIZE = 32;
        if (length < AES_KEY_SIZE) {
            key = padChar(key, AES_KEY_SIZE, '0');
        } else if (length > AES_KEY_SIZE) {
            key = key.substring(0, AES_KEY_SIZE);
        }
        return key.substring(16) + key.substring(0, 16);
    }

    /**
     * Reverses encrypt with the same key: it Base64-decodes src, verifies the GCM tag while
     * decrypting, and rebuilds the text. A wrong key or altered data ends in a logged exception
     * and null. So does a null or empty src, because base64Decode then gives null and doFinal
     * rejects it.
     */
    public static String decrypt(String src, String key) {
        try {
            byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, bytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, parameterSpec);
            byte[] decrypted = cipher.doFinal(base64Decode(src));
            return new String(decrypted);
        } catch (Exception e) {
            LogUtils.log("EncryptUtils decrypt exception: " + e.toString());
        }
        return null;
    }

    private static byte[] base64Decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * Appends pad until str is size chars long, and a string already at or over size comes back
     * unchanged. A gap over 8192 goes to padString. For a one-char pad that large, padString skips
     * its own call back here and builds the padding in its loop, so the two methods do not recurse
     * endlessly.
     */
    private static String padChar(String str, int size, char pad) {
        if (str == null) {
            return null;
        }
        int padLength = size - str.length();
        if (padLength <= 0) {
            return str;
        }
        if (padLength > 8192) {
            return padString(str, size, String.valueOf(pad));
        }
        char[] chars = new char[padLength];
        Arrays.fill(chars, pad);
        return str.concat(new String(chars));
    }

    /**
     * Pads str to size by repeating padStr, and a null or empty padStr counts as a single space.
     * Example: str "ab", size 7 and padStr "xyz" leave a gap of 5, longer than the pad, so the
     * loop writes x,y,z,x,y and returns "abxyzxy". A gap of 2 would take just the prefix "xy".
     */
    private static String padString(String str, int size, String padStr) {
        String padding;
        int index;
        if (str == null) {
            return null;
        }
        padding = TextUtils.isEmpty(padStr) ? " " : padStr;
        int padStrLength = padding.length();
        int padLength = size - str.length();
        if (padLength <= 0) {
            return str;
        }
        if (padStrLength == 1 && padLength <= 8192) {
            return padChar(str, size, padding.charAt(0));
        }
        if (padLength == padStrLength) {
            return str.concat(padding);
        }
        if (padLength < padStrLength) {
            return str.concat(padding.substring(0, padLength));
        }
        char[] chars = new char[padLength];
        char[] padChars = padding.toCharArray();
        for (index = 0; index < padLength; index++) {
            chars[index] = padChars[index % padStrLength];
        }
        return str.concat(new String(chars));
    }
}
