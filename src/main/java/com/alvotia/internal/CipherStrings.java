package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import java.nio.charset.Charset;

import kotlin.text.b;

public final class CipherStrings {
    public static final String firstConstant;
    public static final String secondConstant;

    static {
        byte[] encoded = {};
        SecretBytes masterKey = CipherKeyProvider.getKey();
        byte[] encryptedNameAndBody = kotlin.collections.g.i(0, 16, encoded);
        byte[] iv = kotlin.collections.g.i(16, 32, encoded);
        byte[] decrypted = new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv);
        masterKey.wipe();
        Charset charset = b.a;
        firstConstant = kotlin.text.u.N(new String(decrypted, charset)).toString();

        encoded = new byte[] {};
        masterKey = CipherKeyProvider.getKey();
        encryptedNameAndBody = kotlin.collections.g.i(0, 16, encoded);
        iv = kotlin.collections.g.i(16, 32, encoded);
        secondConstant = a_2.c(masterKey, new AesDecryptor(masterKey.bytes, encryptedNameAndBody, null).decrypt(iv), charset);
    }
}
