/*
 * Decrypts two string constants during static initialization. Each gets its own key from
 * CipherKeyProvider and an AesDecryptor built from that key and the first 16 bytes of its array;
 * bytes 16 to 31 are then decrypted and decoded as UTF-8. A failure in this block breaks class
 * initialization, and later references get NoClassDefFoundError.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;

public final class SecretStrings2 {

    public static final String alphaValue;

    public static final String betaValue;

    static {
        byte[] secret = new byte[]{};

        // Decrypt the first string
        SecretBytes secretKey = CipherKeyProvider.getKey();

        AesDecryptor decryptor1 = new AesDecryptor(
                secretKey.bytes,
                java.util.Arrays.copyOfRange(secret, 0, 16),
                null
        );

        // The first value is trimmed and the second is not.
        alphaValue = kotlin.text.StringsKt.trim((CharSequence) 
                new String(
                        decryptor1.decrypt(
                                java.util.Arrays.copyOfRange(secret, 16, 32)
                        ),
                        Charsets.UTF_8
                )
        ).toString();

        // Wiping happens after decrypt, since the decryptor holds a reference to this key's bytes.
        secretKey.wipe();

        // Decrypt the second string
        byte[] payload = new byte[]{};

        SecretBytes secretKey2 = CipherKeyProvider.getKey();

        AesDecryptor decryptor2 = new AesDecryptor(
                secretKey2.bytes,
                java.util.Arrays.copyOfRange(payload, 0, 16),
                null
        );

        // This block does not wipe secretKey2; the key goes to textAfterWipe along with the
        // plaintext bytes.
        betaValue = KeyAndTextSteps.textAfterWipe(
                secretKey2,
                decryptor2.decrypt(
                        java.util.Arrays.copyOfRange(payload, 16, 32)
                ),
                Charsets.UTF_8
        );
    }
}
