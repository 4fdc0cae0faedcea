/*
 * Small byte helpers: hex encoding in upper or lower case, MD5 digests, and hex decoding.
 */
package com.meituan.banma.matrix.iotengine.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ByteUtils {
    /** byte[]->String*/
    public static String byteToString(byte[] bt){
        if (bt == null ||bt.length==0){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bt.length; i++) {
            // Formatter treats a negative byte as unsigned, so {0x0A, -1} becomes 0AFF, two digits
            // per byte.
            stringBuilder.append(String.format("%02X", bt[i]));
        }
        return stringBuilder.toString();
    }

    /** byte[]->String*/
    public static String byteToStringLower(byte[] bt){
        if (bt == null ||bt.length==0){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bt.length; i++) {
            // Same as byteToString but lowercase: {0x0A, -1} becomes 0aff.
            stringBuilder.append(String.format("%02x", bt[i]));
        }
        return stringBuilder.toString();
    }

    /** MD5*/
    public static byte[] getMd5(byte[] in) {
        byte [] md5;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(in);
            md5 = algorithm.digest();
        } catch (NoSuchAlgorithmException ex) {
            // If MD5 is unavailable, returns 16 zero bytes so the result keeps the digest length.
            md5 = new byte[16];
        }
        return md5;
    }

    /** String->byte[]*/
    public static byte[] stringToBytes(String hex){
        // Odd lengths round up: "ABC" gives two bytes, 0xAB then 0x0C, because the last single
        // digit becomes its own byte. Non-hex characters throw NumberFormatException.
        byte[] bytes = new byte[(hex.length()+1)/2];
        int length = hex.length();
        for (int index = 0; index < length; index += 2) {
            int subLength = Math.min(2, length - index);
            String s = hex.substring(index, index + subLength);
            int v = Integer.parseInt(s, 16);
            bytes[index/2] = (byte)(v & 0xFF);
        }
        return bytes;
    }
}
