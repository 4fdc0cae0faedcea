package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import java.nio.charset.Charset;

import kotlin.text.b;

public final class CipherConstants4 {

    public static final String FIRST_VALUE;
    public static final String SECOND_VALUE;

    static {
        // Each value is stored as a 16-byte IV followed by the encrypted payload.
        byte[] firstData = {};
        CipherKey firstKey = CipherKeyProvider.provideKey();
        byte[] firstIv = kotlin.collections.g.i(0, 16, firstData);
        byte[] firstPayload = kotlin.collections.g.i(16, 32, firstData);
        byte[] firstPlain = new AesDecryptor(firstKey.bytes, firstIv, null).decrypt(firstPayload);
        firstKey.clear();
        Charset charset;
        FIRST_VALUE = kotlin.text.u.N(new String(firstPlain, charset = b.a)).toString();
        byte[] secondData = {};
        CipherKey secondKey = CipherKeyProvider.provideKey();
        byte[] secondIv = kotlin.collections.g.i(0, 16, secondData);
        byte[] secondPayload = kotlin.collections.g.i(16, 32, secondData);
        SECOND_VALUE = a_2.c(secondKey,
                new AesDecryptor(secondKey.bytes, secondIv, null).decrypt(secondPayload), charset);
    }
}
