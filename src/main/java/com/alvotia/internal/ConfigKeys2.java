package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import kotlin.text.b;
import kotlin.text.u;

public final class ConfigKeys2 {
    public static final String primaryKey;
    public static final String secondaryKey;

    static {
        byte[] secondaryKeyBytes;
        byte[] bytes;
        byte[] ivBytes;
        byte[] encryptedBytes;
        byte[] decryptedBytes;

        bytes = new byte[]{};

        final AesEncryptor encryptor = CipherKeyProvider.getKey();
        ivBytes = kotlin.collections.g.i(0, 16, bytes);
        encryptedBytes = kotlin.collections.g.i(16, 32, bytes);
        decryptedBytes = new AesDecryptor(encryptor.key, ivBytes, null).decrypt(encryptedBytes);
        encryptor.wipe();
        String str = new String(decryptedBytes, b.a);
        primaryKey = u.N(str).toString();

        secondaryKeyBytes = new byte[]{};

        final AesEncryptor encryptor2 = CipherKeyProvider.getKey();
        ivBytes = kotlin.collections.g.i(0, 16, secondaryKeyBytes);
        encryptedBytes = kotlin.collections.g.i(16, 32, secondaryKeyBytes);
        decryptedBytes = new AesDecryptor(encryptor2.key, ivBytes, null).decrypt(encryptedBytes);
        secondaryKey = a_2.c(encryptor2, decryptedBytes, b.a);
    }
}
