package com.alvotia.internal;

import java.nio.charset.Charset;

import kotlin.text.b;

public final class CipherConstants2 {
    public static final String firstConstant;
    public static final String secondConstant;

    static {
        byte[] encryptedData = {};
        SecretBytes key = CipherKeyProvider.provideKey();
        byte[] iv = kotlin.collections.g.i(0, 16, encryptedData);
        byte[] cipherText = kotlin.collections.g.i(16, 32, encryptedData);
        byte[] result = new AesDecryptor(key.bytes, iv, null).decrypt(cipherText);
        key.zeroize();
        Charset unicodeCs;
        firstConstant = kotlin.text.u.N(new String(result, unicodeCs = b.a)).toString();

        byte[] encryptedData2 = {};
        SecretBytes key2 = CipherKeyProvider.provideKey();
        byte[] iv2 = kotlin.collections.g.i(0, 16, encryptedData2);
        byte[] cipherText2 = kotlin.collections.g.i(16, 32, encryptedData2);
        byte[] result2 = new AesDecryptor(key2.bytes, iv2, null).decrypt(cipherText2);
        key2.zeroize();
        secondConstant = new String(result2, unicodeCs);
    }
}
