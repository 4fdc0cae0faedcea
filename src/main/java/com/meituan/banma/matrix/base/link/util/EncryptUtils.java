/*
 * Turns strings into URL-safe, unwrapped Base64 ChaCha20 ciphertext and back, using one static key
 * and nonce. Each call starts a fresh cipher at counter 0. Null or empty input short-circuits to
 * "" on both paths.
 */
package com.meituan.banma.matrix.base.link.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.banma.matrix.utils.ChaCha20;

public class EncryptUtils {
    // Placeholder 32-byte ChaCha20 key; the real key must be supplied here.
    private static final byte[] key = new byte[32];
    private static final byte[] nonce = new byte[8];

    /**
     * The cipher's encrypt call is reused here: ChaCha20 is a stream cipher, so the same key,
     * nonce and starting counter reverse the earlier transform.
     */
    public static String decrypt(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        } else {
            // The flags must match those in encrypt. Android's Base64.decode throws
            // IllegalArgumentException on malformed input.
            byte[] encrypted = Base64.decode(encoded, Base64.NO_WRAP | Base64.URL_SAFE);
            byte[] decrypted = new byte[encrypted.length];
            ChaCha20 chaCha20 = new ChaCha20(key, nonce, 0);
            chaCha20.encrypt(decrypted, encrypted, encrypted.length);

            return new String(decrypted);
        }
    }

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            byte[] original = text.getBytes();
            // A stream cipher keeps the length, so the output buffer is exactly the input size.
            byte[] encrypted = new byte[original.length];
            ChaCha20 chaCha20 = new ChaCha20(key, nonce, 0);
            chaCha20.encrypt(encrypted, original, original.length);

            return Base64.encodeToString(encrypted, Base64.NO_WRAP | Base64.URL_SAFE);
        }
    }
}
