package com.alvotia.internal;

import androidx.concurrent.futures.KeyAndTextSteps;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class CipherConstants5 {
   public static final String decryptedValue;
   public static final String decryptedSecret;

   static {
      byte[] encryptedValue = new byte[0];
      byte[] encryptedSecret = new byte[0];


      SecretBytes key = CipherKeyProvider.loadKey();
      // Bytes 0-16 go to the decryptor, bytes 16-32 are decrypted
      byte[] iv = java.util.Arrays.copyOfRange(encryptedValue, 0, 16);
      byte[] ciphertext = java.util.Arrays.copyOfRange(encryptedValue, 16, 32);
      AesDecryptor decryptor = new AesDecryptor(key.bytes, iv, null);
      byte[] plain = decryptor.decrypt(ciphertext);
      key.wipe();
      Charset charset = Charsets.UTF_8;
      decryptedValue = kotlin.text.StringsKt.trim((CharSequence) new String(plain, charset)).toString();


      key = CipherKeyProvider.loadKey();
      // Bytes 0-16 go to the decryptor, bytes 16-32 are decrypted
      iv = java.util.Arrays.copyOfRange(encryptedSecret, 0, 16);
      ciphertext = java.util.Arrays.copyOfRange(encryptedSecret, 16, 32);
      decryptor = new AesDecryptor(key.bytes, iv, null);
      plain = decryptor.decrypt(ciphertext);
      decryptedSecret = KeyAndTextSteps.textAfterWipe(key, plain, charset);
   }
}
