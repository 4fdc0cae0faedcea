package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import kotlin.text.b;
import kotlin.text.u;

public final class ConfigValues {
    public static final String primaryValue;
    public static final String secondaryValue;

    static {
        byte[] primaryBytes = new byte[]{};

        AesEncryptor primaryEncryptor = CipherKeyProvider.getKey();
        byte[] primaryIvBytes = kotlin.collections.g.i(0, 16, primaryBytes);
        byte[] primaryEncryptedBytes = kotlin.collections.g.i(16, 32, primaryBytes);
        byte[] primaryDecryptedBytes = new AesDecryptor(primaryEncryptor.key, primaryIvBytes, null).decrypt(primaryEncryptedBytes);
        primaryEncryptor.wipe();
        String primaryDecryptedString = new String(primaryDecryptedBytes, b.a);
        primaryValue = u.N(primaryDecryptedString).toString();

        byte[] secondaryBytes = new byte[]{};

        AesEncryptor secondaryEncryptor = CipherKeyProvider.getKey();
        byte[] secondaryIvBytes = kotlin.collections.g.i(0, 16, secondaryBytes);
        byte[] secondaryEncryptedBytes = kotlin.collections.g.i(16, 32, secondaryBytes);
        byte[] secondaryDecryptedBytes = new AesDecryptor(secondaryEncryptor.key, secondaryIvBytes, null).decrypt(secondaryEncryptedBytes);
        secondaryValue = a_2.c(secondaryEncryptor, secondaryDecryptedBytes, b.a);
    }
}
