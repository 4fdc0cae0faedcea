/*
 * Turns a URI string into a name safe for files. It takes the string's MD5 digest, reads it as a
 * signed BigInteger, makes it non-negative and writes it in base 36 using digits and lowercase
 * letters.
 */
package com.meituan.banma.base.common.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator {
    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 36;

    public String generate(String imageUri) {
        // getBytes uses the platform default charset, so the name depends on that encoding.
        return new BigInteger(getMD5(imageUri.getBytes())).abs().toString(RADIX);
    }

    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }
}
