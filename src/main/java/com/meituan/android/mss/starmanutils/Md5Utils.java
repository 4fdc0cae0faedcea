/*
 * Hashes strings to lowercase hex MD5 and reuses digest objects between calls: md5 takes one from
 * the pool under the class lock, creates one when the pool is empty, and returns it to the pool
 * afterwards.
 */
package com.meituan.android.mss.starmanutils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public final class Md5Utils {

    // Reusable MD5 digests, at most 5 are kept
    public static final LinkedList<MessageDigest> digestPool = new LinkedList<>();

    public static String md5(String str) {
        MessageDigest md5 = null;
        synchronized (Md5Utils.class) {
            if (!digestPool.isEmpty()) {
                md5 = digestPool.poll();
            }
        }
        if (md5 == null) {
            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        String reStr;
        if (md5 != null) {
            md5.update(str.getBytes());
            byte[] bytes = md5.digest();
            // Signum 1 makes the value non-negative, and toString(16) drops leading zero digits,
            // so the result can be shorter than 32 characters.
            BigInteger bigInt = new BigInteger(1, bytes);
            reStr = bigInt.toString(16);
            md5.reset();
        } else {
            // When no MD5 digest can be obtained, the result is the decimal hashCode and nothing
            // goes back to the pool.
            reStr = String.valueOf(str.hashCode());
        }
        if (md5 != null) {
            synchronized (Md5Utils.class) {
                if (digestPool.size() < 5) {
                    // push adds at the head, where poll also takes, so the most recently returned
                    // digest is the next one reused.
                    digestPool.push(md5);
                }
            }
        }
        return reStr;
    }
}
