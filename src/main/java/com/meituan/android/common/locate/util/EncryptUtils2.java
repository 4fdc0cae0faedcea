package com.meituan.android.common.locate.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils2 {

    public static String encrypt(String src, String key) {
        try {
            byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, bytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(1, secretKeySpec, parameterSpec);
            byte[] doFinal = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
            return base64Encode(doFinal);
        } catch (Exception e) {
            LogUtils.log("EncryptUtils encrypt exception: " + e.toString());
        }
        return null;
    }

    private static String base64Encode(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return Base64.encodeToString(bArr, 2);
    }

    // 密钥长度为32个字节 即对应256bit；之后前后两半交换
    public static String normalizeKey(String key) {
        int length = key.length();
        int AES_KEY_SIZE = 32;
        if (length < AES_KEY_SIZE) {
            key = padChar(key, 32, '0');
        } else if (length > AES_KEY_SIZE) {
            key = key.substring(0, AES_KEY_SIZE);
        }
        return key.substring(16) + key.substring(0, 16);
    }

    public static String decrypt(String src, String key) {
        try {
            byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            GCMParameterSpec parameterSpec = new GCMParameterSpec(128, bytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(2, secretKeySpec, parameterSpec);
            byte[] bArr = cipher.doFinal(base64Decode(src));
            return new String(bArr);
        } catch (Exception e) {
            LogUtils.log("EncryptUtils decrypt exception: " + e.toString());
        }
        return null;
    }

    private static byte[] base64Decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return Base64.decode(str, 2);
    }

    private static String padChar(String str, int i, char c) {
        if (str == null) {
            return null;
        }
        int length = i - str.length();
        if (length <= 0) {
            return str;
        }
        if (length > 8192) {
            return padString(str, i, String.valueOf(c));
        }
        char[] chars = new char[length];
        Arrays.fill(chars, c);
        return str.concat(new String(chars));
    }

    private static String padString(String str, int i, String str2) {
        String valueOf;
        int i2;
        if (str == null) {
            return null;
        }
        valueOf = TextUtils.isEmpty(str2) ? " " : str2;
        int length = valueOf.length();
        int length2 = i - str.length();
        if (length2 <= 0) {
            return str;
        }
        if (length == 1 && length2 <= 8192) {
            return padChar(str, i, valueOf.charAt(0));
        }
        if (length2 == length) {
            return str.concat(valueOf);
        }
        if (length2 < length) {
            return str.concat(valueOf.substring(0, length2));
        }
        char[] chars = new char[length2];
        char[] cArr = valueOf.toCharArray();
        for (i2 = 0; i2 < length2; i2++) {
            chars[i2] = cArr[i2 % length];
        }
        return str.concat(new String(chars));
    }
}
