/*
 * Encrypts and decrypts text and byte arrays with AES in CBC mode with PKCS5 padding. The 256-bit
 * key comes from a password string through PBKDF2 with HMAC-SHA1. The string methods Base64-encode
 * ciphertext on the way out and decode it on the way in, and the file methods read text through
 * FileUtils and hand it to the string methods. Encryption and decryption share the derived key
 * through two static fields, which are rederived only when a call passes a different password than
 * the one before.
 */
package com.meituan.banma.matrix.model.utils;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.utils.FileUtils;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static final String DEFAULT_AES_KEY = "MODEL_ENCRYPT_KEY";
    private static final String AES = "AES";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    /**
     * Last derived key bytes and the password they came from; both are always assigned together,
     * in realEncrypt and the byte-array decrypt.
     */
    private static byte[] mCachedKey;
    private static String mCachedKeySource;

    /**
     * Returns empty or null input unchanged, and returns null when Base64 decoding, key derivation
     * or decryption throws; plaintext bytes become a String with the platform default charset,
     * matching getBytes in encrypt.
     */
    public static String decrypt(String key, String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        try {
            byte[] decrypted = decrypt(key, android.util.Base64.decode(data, android.util.Base64.DEFAULT));
            return new String(decrypted);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        return null;
    }

    public static String decryptFile(String key, File file) {
        if (file == null) {
            return null;
        }
        return decrypt(key, FileUtils.readFile(file));
    }

    public static String encrypt(String key, String data) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        try {
            byte[] encrypted = realEncrypt(key, data.getBytes());
            return android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        return null;
    }

    /**
     * Reading finishes before writing starts, so the same name for both files, as unzip passes,
     * encrypts a file in place; a null result from encrypt is handed to FileUtils.writeFile as is.
     */
    public static void encryptFile(String key, String plainFileName, String encryptedFileName) throws Exception {
        String encryptedData = encrypt(key, FileUtils.readFile(plainFileName));
        FileUtils.writeFile(encryptedFileName, encryptedData, false);
    }

    private static byte[] generateKey(char[] password) throws Exception {
        byte[] salt = new byte[]{0}; // placeholder salt
        // A single PBKDF2 iteration with a 256-bit output length gives a 32-byte key, which
        // selects AES-256.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password, salt, 1, 256);
        SecretKey pbeKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(pbeKeySpec);

        return pbeKey.getEncoded();
    }

    private static byte[] realEncrypt(String key, byte[] data) throws Exception {
        if (mCachedKey == null || !TextUtils.equals(key, mCachedKeySource)) {
            mCachedKey = generateKey(key.toCharArray());
            mCachedKeySource = key;
        }
        SecretKey sKey = new SecretKeySpec(mCachedKey, AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);

        // The IV is zero bytes of the cipher's block size, 16 for AES, and decrypt builds the same
        // IV, which a round trip requires.
        IvParameterSpec ivParamsSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, sKey, ivParamsSpec);

        return cipher.doFinal(data);
    }

    /**
     * Byte-array variant with no Base64 step; returns null when derivation or encryption throws,
     * such as on a null key.
     */
    public static byte[] encrypt(String key, byte[] data) {
        try {
            return realEncrypt(key, data);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return null;
    }

    /**
     * Failures such as a ciphertext length that is not a multiple of 16 or bad padding propagate
     * to decrypt(String, String), which logs them and returns null.
     */
    private static byte[] decrypt(String key, byte[] data) throws Exception {
        if (mCachedKey == null || !TextUtils.equals(key, mCachedKeySource)) {
            mCachedKey = generateKey(key.toCharArray());
            mCachedKeySource = key;
        }
        SecretKey sKey = new SecretKeySpec(mCachedKey, AES);

        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);

        IvParameterSpec ivParamsSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, sKey, ivParamsSpec);

        return cipher.doFinal(data);
    }
}
