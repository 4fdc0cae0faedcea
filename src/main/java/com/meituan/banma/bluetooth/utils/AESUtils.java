package com.meituan.banma.bluetooth.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final byte[] TRANSFORMATION = Base64.decode("QUVTL0VDQi9QS0NTNVBhZGRpbmc=", 0);

    public static byte[] decrypt(byte[] obj, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(2, key);
            rst = cipher.doFinal(obj);
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return rst;
    }

    public static byte[] encrypt(byte[] obj, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(1, key);
            rst = cipher.doFinal(obj);
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return rst;
    }

    public static String decrypt(String str, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(2, key);
            rst = cipher.doFinal(Base64.decode(str, 0));
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return new String(rst);
    }

    public static String encrypt(String str, byte[] password) {
        byte[] rst = ByteUtils.EMPTY_BYTES;
        try {
            SecretKeySpec key = new SecretKeySpec(password, "AES");
            Cipher cipher = Cipher.getInstance(new String(TRANSFORMATION));
            cipher.init(1, key);
            rst = cipher.doFinal(str.getBytes());
        } catch (Exception e) {
            BluetoothLog.e(e);
        }
        return new String(Base64.encodeToString(rst, 0));
    }
}
