/*
 * Hashes strings and byte arrays with MD5. getMD5Str delegates to MD5.getMessageDigest on the
 * string's default-charset bytes, while getMd5FirstAndLastByte computes the digest itself and
 * keeps two bytes.
 */
package com.meituan.banma.matrix.utils;

import com.sankuai.common.utils.MD5;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getMD5Str(String str) {
        return MD5.getMessageDigest(str.getBytes());
    }

    /**
     * 对字节数组进行md5，获取第一个字节和最后一个字节
     *
     * @param buffer 数组
     * @return md5
     */
    public static byte[] getMd5FirstAndLastByte(byte[] buffer) {
        // Stays {0, 0} if MD5 is unavailable, because that exception is swallowed.
        byte[] md5 = new byte[2];
        MessageDigest mdInst;
        try {
            mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(buffer);

            byte[] md = mdInst.digest();
            md5[0] = md[0];
            // An MD5 digest is 16 bytes, so this is md[15].
            md5[1] = md[md.length - 1];
        } catch (NoSuchAlgorithmException ignored) {
        }

        return md5;
    }
}
