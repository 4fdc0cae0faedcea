/*
 * Builds one string constant at class load. The first 16 bytes of an embedded array are the
 * ciphertext and the next 16 the IV. They are decrypted with a fetched key, the key is wiped, and
 * the text is decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal;

import kotlin.text.Charsets;

public final class CipherStringHolder {
    public static final String constant;

    static {
        byte[] encoded = {};
        SecretBytes masterKey = CipherKeyProvider.getKey();
        byte[] encryptedNameAndBody = java.util.Arrays.copyOfRange(encoded, 0, 16);
        byte[] iv = java.util.Arrays.copyOfRange(encoded, 16, 32);
        byte[] decrypted = new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv);
        masterKey.wipe();
        constant = kotlin.text.StringsKt.trim((CharSequence) new String(decrypted, Charsets.UTF_8)).toString();
    }
}
