/*
 * Fills two string constants once, at class load, by decrypting one 32-byte array for each: the
 * first 16 bytes are the IV and the last 16 the ciphertext, decrypted with a key fetched from
 * CipherKeyProvider.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class CryptoConstants2 {
    public static final String primaryValue;
    public static final String secondaryValue;

    static {
        byte[] bArr = {109, 30, -93, -49, -30, 79, 41, -49, -55, 108, -65, -59, -68, -106, 23, 62, 98, 111, -103, 84, -95, 40, 29, 87, -42, 56, 6, -43, 34, -126, 2, 89};
        SecretBytes key = CipherKeyProvider.getKey();
        byte[] iv = java.util.Arrays.copyOfRange(bArr, 0, 16);
        byte[] data = java.util.Arrays.copyOfRange(bArr, 16, 32);
        byte[] decrypted = new AesDecryptor(key.material, iv, null).decrypt(data);
        // The key is wiped as soon as decryption finishes, so the second value fetches a key of
        // its own rather than reusing this one.
        key.wipe();
        Charset charset = Charsets.UTF_8;
        // Only the first value is trimmed here; the second is turned into text by textAfterWipe.
        primaryValue = kotlin.text.StringsKt.trim((CharSequence) new String(decrypted, charset)).toString();
        byte[] bArr2 = {-38, 2, 93, 73, -62, 34, -12, 100, 55, -8, 37, 93, 89, 59, -94, 86, -39, 9, 71, -92, 56, -120, 29, 116, 0, 21, 29, 117, 100, -59, 3, 111};
        SecretBytes key2 = CipherKeyProvider.getKey();
        byte[] iv2 = java.util.Arrays.copyOfRange(bArr2, 0, 16);
        byte[] data2 = java.util.Arrays.copyOfRange(bArr2, 16, 32);
        secondaryValue = KeyAndTextSteps.textAfterWipe(key2, new AesDecryptor(key2.material, iv2, null).decrypt(data2), charset);
    }
}
