package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import java.nio.charset.Charset;

import kotlin.text.b;

public final class CipherConstants {
    public static final String primarySecret;
    public static final String secondarySecret;

    static {
        // Bytes 0..16 go to the cipher with the key, bytes 16..32 are decrypted.
        byte[] encrypted = {};
        KeyMaterial keyMaterial = KeyProvider.obtainKey();
        byte[] iv = kotlin.collections.g.i(0, 16, encrypted);
        byte[] cipherText = kotlin.collections.g.i(16, 32, encrypted);
        byte[] plain = new BlockCipher(keyMaterial.key, iv, null).decrypt(cipherText);
        keyMaterial.release();
        Charset charset;
        primarySecret = kotlin.text.u.N(new String(plain, charset = b.a)).toString();
        byte[] encrypted2 = {};
        KeyMaterial keyMaterial2 = KeyProvider.obtainKey();
        byte[] iv2 = kotlin.collections.g.i(0, 16, encrypted2);
        byte[] cipherText2 = kotlin.collections.g.i(16, 32, encrypted2);
        secondarySecret = a_2.c(keyMaterial2, new BlockCipher(keyMaterial2.key, iv2, null).decrypt(cipherText2), charset);
    }
}
