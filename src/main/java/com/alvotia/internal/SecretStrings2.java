package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import kotlin.text.b;

public final class SecretStrings2 {

    public static final String alphaValue;

    public static final String betaValue;

    static {
        byte[] secret = new byte[]{};

        // Decrypt the first string
        SecretBytes secretKey = CipherKeyProvider.getKey();

        AesDecryptor decryptor1 = new AesDecryptor(
                secretKey.bytes,
                kotlin.collections.g.i(0, 16, secret),
                null
        );

        alphaValue = kotlin.text.u.N(
                new String(
                        decryptor1.decrypt(
                                kotlin.collections.g.i(
                                        16,
                                        32,
                                        secret
                                )
                        ),
                        b.a
                )
        ).toString();

        secretKey.wipe();

        // Decrypt the second string
        byte[] payload = new byte[]{};

        SecretBytes secretKey2 = CipherKeyProvider.getKey();

        AesDecryptor decryptor2 = new AesDecryptor(
                secretKey2.bytes,
                kotlin.collections.g.i(0, 16, payload),
                null
        );

        betaValue = a_2.c(
                secretKey2,
                decryptor2.decrypt(
                        kotlin.collections.g.i(
                                16,
                                32,
                                payload
                        )
                ),
                b.a
        );
    }
}
