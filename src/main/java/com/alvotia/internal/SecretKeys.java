package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class SecretKeys {
   public static final String firstKey;
   public static final String secondKey;

   static {
      byte[] firstEncrypted = {};
      SecretBytes firstSecretBytes = CipherKeyProvider.getSecretBytes();
      byte[] firstIv = java.util.Arrays.copyOfRange(firstEncrypted, 0, 16);
      byte[] firstCipherText = java.util.Arrays.copyOfRange(firstEncrypted, 16, 32);
      byte[] firstPlain = new AesDecryptor(firstSecretBytes.bytes, firstIv, null).decrypt(firstCipherText);
      firstSecretBytes.wipe();
      Charset charset;
      firstKey = kotlin.text.StringsKt.trim((CharSequence) new String(firstPlain, charset = Charsets.UTF_8)).toString();
      byte[] secondEncrypted = {};
      SecretBytes secondSecretBytes = CipherKeyProvider.getSecretBytes();
      byte[] secondIv = java.util.Arrays.copyOfRange(secondEncrypted, 0, 16);
      byte[] secondCipherText = java.util.Arrays.copyOfRange(secondEncrypted, 16, 32);
      secondKey = KeyAndTextSteps.textAfterWipe(secondSecretBytes, new AesDecryptor(secondSecretBytes.bytes, secondIv, null).decrypt(secondCipherText), charset);
   }
}
