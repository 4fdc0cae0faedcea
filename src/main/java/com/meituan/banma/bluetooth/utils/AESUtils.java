/*
 * Static AES helpers that encrypt or decrypt with a raw key from the caller, either on byte arrays
 * or on strings carried as Base64 text. Each call builds a fresh Cipher from a transformation name
 * that is decoded once at class load. Any failure is logged and EMPTY_BYTES stands in as the
 * result instead of an exception.
 */
package com.meituan.banma.bluetooth.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * The transformation name is stored Base64-encoded and turned into a String on every
     * Cipher.getInstance call.
     */
    private static final byte[] TRANSFORMATION = Base64.decode("QUVTL0VDQi9QS0NTNVBhZGRpbmc=", 0);

    public static byte[] decrypt(byte[] data, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            // The key must have a length AES accepts (16, 24 or 32 bytes); otherwise init throws,
            // the exception is logged and EMPTY_BYTES is returned.
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(Cipher.DECRYPT_MODE, key);
            rst = cipher.doFinal(data);
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return rst;
    }

    public static byte[] encrypt(byte[] data, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            rst = cipher.doFinal(data);
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return rst;
    }

    public static String decrypt(String text, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The input is Base64 text; on any failure the returned String is built from
            // EMPTY_BYTES and so has no characters.
            rst = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return new String(rst);
    }

    public static String encrypt(String text, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Plain text is encoded with the platform default charset, and the ciphertext comes
            // back as Base64 with DEFAULT flags, which wraps lines.
            rst = cipher.doFinal(text.getBytes());
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return new String(Base64.encodeToString(rst, Base64.DEFAULT));
    }
}
