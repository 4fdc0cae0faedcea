package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import java.nio.charset.Charset;

import kotlin.text.b;

public final class SecretKeys {
   public static final String firstKey;
   public static final String secondKey;

   static {
      byte[] firstEncrypted = {};
      SecretBytes firstSecretBytes = CipherKeyProvider.getSecretBytes();
      byte[] firstIv = kotlin.collections.g.i(0, 16, firstEncrypted);
      byte[] firstCipherText = kotlin.collections.g.i(16, 32, firstEncrypted);
      byte[] firstPlain = new AesDecryptor(firstSecretBytes.bytes, firstIv, null).decrypt(firstCipherText);
      firstSecretBytes.wipe();
      Charset charset;
      firstKey = kotlin.text.u.N(new String(firstPlain, charset = b.a)).toString();
      byte[] secondEncrypted = {};
      SecretBytes secondSecretBytes = CipherKeyProvider.getSecretBytes();
      byte[] secondIv = kotlin.collections.g.i(0, 16, secondEncrypted);
      byte[] secondCipherText = kotlin.collections.g.i(16, 32, secondEncrypted);
      secondKey = a_2.c(secondSecretBytes, new AesDecryptor(secondSecretBytes.bytes, secondIv, null).decrypt(secondCipherText), charset);
   }
}
