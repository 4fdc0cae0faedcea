/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a password
 * string as the key and an IV supplied by the caller. decrypt passes any cipher failure on as an
 * exception, while encrypt catches it and returns null instead.
 */
package com.meituan.banma.matrix.model.v2;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * 处理字节密钥。
     */
    private static SecretKeySpec getSecretKey(final String key) {
        try {
            // The UTF-8 bytes of the password become the raw key with no derivation, so they must
            // be 16, 24 or 32 bytes long, or cipher init throws.
            byte[] decodeRules = key.getBytes("utf-8");
            return new SecretKeySpec(decodeRules, KEY_ALGORITHM);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * aes解密
     */
    public static byte[] decrypt(byte[] content, String password, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
        // CBC needs a 16-byte IV, and decryption must use the same IV that was used to encrypt.
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(password), ivSpec);
        return cipher.doFinal(content);
    }

    /**
     * AES加密
     */
    public static byte[] encrypt(final byte[] content, final String password, final byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(password), ivSpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            return null;
        }

    }


    private static final String KEY_ALGORITHM = "AES";
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";//默认的加密算法

}
