package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class CipherConstants {
    public static final String primarySecret;
    public static final String secondarySecret;

    static {
        // Bytes 0..16 go to the cipher with the key, bytes 16..32 are decrypted.
        byte[] encrypted = {};
        KeyMaterial keyMaterial = KeyProvider.obtainKey();
        byte[] iv = java.util.Arrays.copyOfRange(encrypted, 0, 16);
        byte[] cipherText = java.util.Arrays.copyOfRange(encrypted, 16, 32);
        byte[] plain = new BlockCipher(keyMaterial.key, iv, null).decrypt(cipherText);
        keyMaterial.release();
        Charset charset;
        primarySecret = kotlin.text.StringsKt.trim((CharSequence) new String(plain, charset = Charsets.UTF_8)).toString();
        byte[] encrypted2 = {};
        KeyMaterial keyMaterial2 = KeyProvider.obtainKey();
        byte[] iv2 = java.util.Arrays.copyOfRange(encrypted2, 0, 16);
        byte[] cipherText2 = java.util.Arrays.copyOfRange(encrypted2, 16, 32);
        secondarySecret = KeyAndTextSteps.textAfterWipe(keyMaterial2, new BlockCipher(keyMaterial2.key, iv2, null).decrypt(cipherText2), charset);
    }
}
