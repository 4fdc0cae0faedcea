/*
 * Decrypts two string constants once, when the class loads. For each string it gets a key from
 * CipherKeyProvider, builds an AesDecryptor from that key and bytes 0 to 15 of an embedded array,
 * then decrypts bytes 16 to 31 as UTF-8. Any exception here fails class initialization, so later
 * uses of the class throw NoClassDefFoundError.
 */
package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;

public final class SealedStrings {

    public static final String alphaValue;

    public static final String betaValue;

    static {
        byte[] cipherData = new byte[]{};

        // Descriptografa a primeira string
        SecretBytes secretKey = CipherKeyProvider.getKey();

        AesDecryptor decryptor1 = new AesDecryptor(
                secretKey.bytes,
                java.util.Arrays.copyOfRange(cipherData, 0, 16),
                null
        );

        // Only alphaValue is trimmed of surrounding whitespace.
        alphaValue = kotlin.text.StringsKt.trim((CharSequence) 
                new String(
                        decryptor1.decrypt(
                                java.util.Arrays.copyOfRange(cipherData, 16, 32)
                        ),
                        Charsets.UTF_8
                )
        ).toString();

        // The key is wiped only after decryption, because the decryptor was built from its bytes.
        secretKey.wipe();

        // Descriptografa a segunda string
        byte[] encodedPayload = new byte[]{};

        SecretBytes secret2 = CipherKeyProvider.getKey();

        AesDecryptor decryptor2 = new AesDecryptor(
                secret2.bytes,
                java.util.Arrays.copyOfRange(encodedPayload, 0, 16),
                null
        );

        // secret2 is not wiped in this block; it is passed to textAfterWipe together with the
        // decrypted bytes and the charset.
        betaValue = KeyAndTextSteps.textAfterWipe(
                secret2,
                decryptor2.decrypt(
                        java.util.Arrays.copyOfRange(encodedPayload, 16, 32)
                ),
                Charsets.UTF_8
        );
    }
}
