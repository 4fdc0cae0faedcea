/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a hex-encoded key
 * and the same fixed IV on both sides, with ciphertext passed around as hex text via Hex.
 */
package com.meituan.banma.matrix.feature.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypto {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String IVPARAMETERSPEC = "!@#$^&8,ew32%)-q";

    public static String decode(String key, String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec iv = new IvParameterSpec(IVPARAMETERSPEC.getBytes());
            // Any exception, such as a null or malformed key or ciphertext, a key of invalid AES
            // length, or a padding mismatch, ends in the null below.
            cipher.init(Cipher.DECRYPT_MODE, getRawKey(key), iv);

            byte[] original = cipher.doFinal(Hex.decode(encrypted));
            return (new String(original));
        } catch (Exception e) {
            // 解密失败返回null
        }
        return null;
    }

    public static String encode(String key, String clear) {
        if (key == null || clear == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec iv = new IvParameterSpec(IVPARAMETERSPEC.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, getRawKey(key), iv);

            // String.getBytes here and new String in decode use the platform default charset, so
            // both ends must share it.
            byte[] encrypted = cipher.doFinal(clear.getBytes());
            return Hex.encode(encrypted);
        } catch (Exception e) {
            // 加密失败返回null
        }
        return null;
    }

    private static Key getRawKey(String key) {
        byte[] keyBytes = Hex.decode(key);
        return new SecretKeySpec(keyBytes, ALGORITHM);
    }
}
