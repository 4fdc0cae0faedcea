/*
 * Builds two string constants once, at class load, by decrypting embedded byte arrays with
 * AesDecryptor and a key from CipherKeyProvider.
 */
package com.alvotia.internal;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class StringConstants {
    public static final String NAME_KEY;
    public static final String VALUE_KEY;

    static {
        byte[] raw = new byte[]{};
        SecretBytes bytes = CipherKeyProvider.getKey();
        // Bytes 0–15 serve as the IV and bytes 16–31 as the data passed to decrypt.
        byte[] iv = java.util.Arrays.copyOfRange(raw, 0, 16);
        byte[] data = java.util.Arrays.copyOfRange(raw, 16, 32);
        AesDecryptor decryptor = new AesDecryptor(bytes.bytes, iv, null);
        byte[] result = decryptor.decrypt(data);
        // The key copy is wiped right after use; each constant fetches its own key.
        bytes.wipe();
        Charset charset = Charsets.UTF_8;
        String nameKey = new String(result, charset);
        NAME_KEY = kotlin.text.StringsKt.trim((CharSequence) nameKey).toString();

        byte[] raw2 = new byte[]{};
        SecretBytes bytes2 = CipherKeyProvider.getKey();
        byte[] iv2 = java.util.Arrays.copyOfRange(raw2, 0, 16);
        byte[] data2 = java.util.Arrays.copyOfRange(raw2, 16, 32);
        AesDecryptor decryptor2 = new AesDecryptor(bytes2.bytes, iv2, null);
        byte[] result2 = decryptor2.decrypt(data2);
        bytes2.wipe();
        // Unlike NAME_KEY, this value is not trimmed.
        VALUE_KEY = new String(result2, charset);
    }
}
