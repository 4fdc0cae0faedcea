package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ConfigSecrets {
    public static final String primarySecret;
    public static final String secondarySecret;

    static {
        byte[] primaryBytes = new byte[]{};

        SecretBytes primaryEncryptor = CipherKeyProvider.getKey();
        byte[] primaryIvBytes = java.util.Arrays.copyOfRange(primaryBytes, 0, 16);
        byte[] primaryEncryptedBytes = java.util.Arrays.copyOfRange(primaryBytes, 16, 32);
        byte[] primaryDecryptedBytes = new AesDecryptor(primaryEncryptor.bytes, primaryIvBytes, null).decrypt(primaryEncryptedBytes);
        primaryEncryptor.wipe();
        String primaryDecryptedString = new String(primaryDecryptedBytes, Charsets.UTF_8);
        primarySecret = StringsKt.trim((CharSequence) primaryDecryptedString).toString();

        byte[] secondaryBytes = new byte[]{};

        SecretBytes secondaryEncryptor = CipherKeyProvider.getKey();
        byte[] secondaryIvBytes = java.util.Arrays.copyOfRange(secondaryBytes, 0, 16);
        byte[] secondaryEncryptedBytes = java.util.Arrays.copyOfRange(secondaryBytes, 16, 32);
        byte[] secondaryDecryptedBytes = new AesDecryptor(secondaryEncryptor.bytes, secondaryIvBytes, null).decrypt(secondaryEncryptedBytes);
        secondarySecret = KeyAndTextSteps.textAfterWipe(secondaryEncryptor, secondaryDecryptedBytes, Charsets.UTF_8);
    }
}
