/*
 * Builds two string constants once, at class load, by AES-decrypting stored bytes with a key from
 * CipherKeyProvider. The first is decoded as UTF-8 and trimmed, and the second goes through
 * KeyAndTextSteps.textAfterWipe with the same charset.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class CipherConstants4 {

    public static final String FIRST_VALUE;
    public static final String SECOND_VALUE;

    static {
        // Each value is stored as a 16-byte IV followed by the encrypted payload.
        byte[] firstData = {};
        SecretBytes firstKey = CipherKeyProvider.provideKey();
        // Bytes 0 to 15 are the IV and bytes 16 to 31 the payload, so only one 16-byte block is
        // decrypted.
        byte[] firstIv = java.util.Arrays.copyOfRange(firstData, 0, 16);
        byte[] firstPayload = java.util.Arrays.copyOfRange(firstData, 16, 32);
        byte[] firstPlain = new AesDecryptor(firstKey.bytes, firstIv, null).decrypt(firstPayload);
        // Clears the key bytes once decryption has used them.
        firstKey.clear();
        Charset charset;
        FIRST_VALUE = kotlin.text.StringsKt.trim((CharSequence) new String(firstPlain, charset = Charsets.UTF_8)).toString();
        byte[] secondData = {};
        SecretBytes secondKey = CipherKeyProvider.provideKey();
        byte[] secondIv = java.util.Arrays.copyOfRange(secondData, 0, 16);
        byte[] secondPayload = java.util.Arrays.copyOfRange(secondData, 16, 32);
        // Reuses the charset assigned inside the first value's expression and passes the key along
        // with the decrypted bytes.
        SECOND_VALUE = KeyAndTextSteps.textAfterWipe(secondKey,
                new AesDecryptor(secondKey.bytes, secondIv, null).decrypt(secondPayload), charset);
    }
}
