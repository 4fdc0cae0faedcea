package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import kotlin.text.b;

public final class SealedStrings {

    public static final String alphaValue;

    public static final String betaValue;

    static {
        byte[] cipherData = new byte[]{};

        // Descriptografa a primeira string
        SecretBytes secretKey = CipherKeyProvider.getKey();

        AesDecryptor decryptor1 = new AesDecryptor(
                secretKey.bytes,
                kotlin.collections.g.i(0, 16, cipherData),
                null
        );

        alphaValue = kotlin.text.u.N(
                new String(
                        decryptor1.decrypt(
                                kotlin.collections.g.i(
                                        16,
                                        32,
                                        cipherData
                                )
                        ),
                        b.a
                )
        ).toString();

        secretKey.wipe();

        // Descriptografa a segunda string
        byte[] encodedPayload = new byte[]{};

        SecretBytes secret2 = CipherKeyProvider.getKey();

        AesDecryptor decryptor2 = new AesDecryptor(
                secret2.bytes,
                kotlin.collections.g.i(0, 16, encodedPayload),
                null
        );

        betaValue = a_2.c(
                secret2,
                decryptor2.decrypt(
                        kotlin.collections.g.i(
                                16,
                                32,
                                encodedPayload
                        )
                ),
                b.a
        );
    }
}
