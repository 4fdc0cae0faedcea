package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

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

        final SecretBytes encryptor = CipherKeyProvider.getKey();
        ivBytes = java.util.Arrays.copyOfRange(bytes, 0, 16);
        encryptedBytes = java.util.Arrays.copyOfRange(bytes, 16, 32);
        decryptedBytes = new AesDecryptor(encryptor.bytes, ivBytes, null).decrypt(encryptedBytes);
        encryptor.wipe();
        String str = new String(decryptedBytes, Charsets.UTF_8);
        primaryKey = StringsKt.trim((CharSequence) str).toString();

        secondaryKeyBytes = new byte[]{};

        final SecretBytes encryptor2 = CipherKeyProvider.getKey();
        ivBytes = java.util.Arrays.copyOfRange(secondaryKeyBytes, 0, 16);
        encryptedBytes = java.util.Arrays.copyOfRange(secondaryKeyBytes, 16, 32);
        decryptedBytes = new AesDecryptor(encryptor2.bytes, ivBytes, null).decrypt(encryptedBytes);
        secondaryKey = KeyAndTextSteps.textAfterWipe(encryptor2, decryptedBytes, Charsets.UTF_8);
    }
}
