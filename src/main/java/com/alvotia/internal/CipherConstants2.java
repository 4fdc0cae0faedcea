/*
 * Computes two string constants once, when the class is first loaded, by AES-decrypting two
 * embedded byte blocks with keys from CipherKeyProvider. Each block is read as a 16-byte IV
 * followed by 16 bytes of ciphertext.
 */
package com.alvotia.internal;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class CipherConstants2 {
    public static final String firstConstant;
    public static final String secondConstant;

    static {
        byte[] encryptedData = {};
        SecretBytes key = CipherKeyProvider.provideKey();
        byte[] iv = java.util.Arrays.copyOfRange(encryptedData, 0, 16);
        byte[] cipherText = java.util.Arrays.copyOfRange(encryptedData, 16, 32);
        byte[] result = new AesDecryptor(key.bytes, iv, null).decrypt(cipherText);
        // The key is cleared as soon as its decryption is done, so the second constant asks the
        // provider for a key of its own.
        key.zeroize();
        Charset unicodeCs;
        // Only the first constant is trimmed. The charset assigned here is reused for the second.
        firstConstant = kotlin.text.StringsKt.trim((CharSequence) new String(result, unicodeCs = Charsets.UTF_8)).toString();

        byte[] encryptedData2 = {};
        SecretBytes key2 = CipherKeyProvider.provideKey();
        byte[] iv2 = java.util.Arrays.copyOfRange(encryptedData2, 0, 16);
        byte[] cipherText2 = java.util.Arrays.copyOfRange(encryptedData2, 16, 32);
        byte[] result2 = new AesDecryptor(key2.bytes, iv2, null).decrypt(cipherText2);
        key2.zeroize();
        secondConstant = new String(result2, unicodeCs);
    }
}
