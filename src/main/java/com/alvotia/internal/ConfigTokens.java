package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ConfigTokens {
    public static final String primaryToken;
    public static final String secondaryToken;

    static {
        byte[] primaryBytes = new byte[]{};

        SecretBytes primaryEncryptor = CipherKeyProvider.getKey();
        byte[] primaryIvBytes = java.util.Arrays.copyOfRange(primaryBytes, 0, 16);
        byte[] primaryEncryptedBytes = java.util.Arrays.copyOfRange(primaryBytes, 16, 48);
        byte[] primaryDecryptedBytes = new AesDecryptor(primaryEncryptor.bytes, primaryIvBytes, null).decrypt(primaryEncryptedBytes);
        primaryEncryptor.wipe();
        String primaryDecryptedString = new String(primaryDecryptedBytes, Charsets.UTF_8);
        primaryToken = StringsKt.trim((CharSequence) primaryDecryptedString).toString();

        byte[] secondaryBytes = new byte[]{};

        SecretBytes secondaryEncryptor = CipherKeyProvider.getKey();
        byte[] secondaryIvBytes = java.util.Arrays.copyOfRange(secondaryBytes, 0, 16);
        byte[] secondaryEncryptedBytes = java.util.Arrays.copyOfRange(secondaryBytes, 16, 48);
        byte[] secondaryDecryptedBytes = new AesDecryptor(secondaryEncryptor.bytes, secondaryIvBytes, null).decrypt(secondaryEncryptedBytes);
        secondaryToken = KeyAndTextSteps.textAfterWipe(secondaryEncryptor, secondaryDecryptedBytes, Charsets.UTF_8);
    }
}
