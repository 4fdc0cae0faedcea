/*
 * Returns its input unchanged from both encrypt and decrypt.
 */
package com.meituan.android.common.unionid.oneid.util;

public class AESUtils {

    public static String encrypt(String content) {
        return content;
    }

    public static String decrypt(String content) {
        return content;
    }
}
