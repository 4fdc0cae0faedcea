/*
 * Encrypts and decrypts UTF-8 strings with one symmetric cipher transformation and carries the
 * ciphertext as Base64 text. Both directions build the key from the raw bytes of the given key
 * string through toKey.
 */
package com.meituan.banma.base.common.utils;

import android.util.Base64;

import com.meituan.banma.base.common.log.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static final String RECIPIENT_CODE_BUYER_PHONE_KEY = "AES_KEY_16_BYTES";
    public static final String TAG = "AESUtils";
    private static final String ALG_BASE64 = "QUVTL0VDQi9QS0NTNVBhZGRpbmc=";
    /**
     * The transformation name is decoded from Base64 once, at class load, so encrypt and decrypt
     * always use the same one.
     */
    private static final String CIPHER_ALGORITHM = new String(Base64.decode(ALG_BASE64, 0));
    private static final String KEY_ALGORITHM = "AES";

    public static String decrypt(String data, String key) {
        try {
            SecretKey k = toKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, k);
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "utf-8");
        } catch (Throwable e) {
            LogUtils.e(TAG, e.getMessage());
            // Any failure, such as bad Base64, a wrong key or bad padding, is logged and yields
            // "", so callers cannot tell a failure from an empty plaintext.
            return "";
        }
    }

    /**
     * Unlike decrypt, failures propagate to the caller; DEFAULT Base64 output is what decrypt
     * expects to decode.
     */
    public static String encrypt(String data, String key) throws Exception {
        SecretKey k = toKey(key);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, k);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.DEFAULT);
    }

    private static SecretKey toKey(String key) {
        return new SecretKeySpec(key.getBytes(), KEY_ALGORITHM);
    }
}
