/*
 * Derives two string constants at class load. Each uses the first 16 bytes of an embedded array as
 * ciphertext and the following 16 as IV, decrypted with a key fetched just for it.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class CipherStrings {
    public static final String firstConstant;
    public static final String secondConstant;

    static {
        byte[] encoded = {};
        SecretBytes masterKey = CipherKeyProvider.getKey();
        byte[] encryptedNameAndBody = java.util.Arrays.copyOfRange(encoded, 0, 16);
        byte[] iv = java.util.Arrays.copyOfRange(encoded, 16, 32);
        byte[] decrypted = new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv);
        // The key is wiped right after its single decrypt. The second constant then fetches its
        // own key instead of reusing this one.
        masterKey.wipe();
        Charset charset = Charsets.UTF_8;
        firstConstant = kotlin.text.StringsKt.trim((CharSequence) new String(decrypted, charset)).toString();

        encoded = new byte[] {};
        masterKey = CipherKeyProvider.getKey();
        encryptedNameAndBody = java.util.Arrays.copyOfRange(encoded, 0, 16);
        iv = java.util.Arrays.copyOfRange(encoded, 16, 32);
        // Here the key is not wiped inline. It goes to textAfterWipe along with the decrypted
        // bytes and the charset chosen above.
        secondConstant = KeyAndTextSteps.textAfterWipe(masterKey, new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv), charset);
    }
}
