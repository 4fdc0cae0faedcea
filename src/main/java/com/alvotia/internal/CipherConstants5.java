package com.alvotia.internal;

import androidx.concurrent.futures.a_2;

import java.nio.charset.Charset;

import kotlin.text.b;

public final class CipherConstants5 {
   public static final String decryptedValue;
   public static final String decryptedSecret;

   static {
      byte[] encryptedValue = new byte[0];
      byte[] encryptedSecret = new byte[0];


      SecretBytes key = CipherKeyProvider.loadKey();
      // Bytes 0-16 go to the decryptor, bytes 16-32 are decrypted
      byte[] iv = kotlin.collections.g.i(0, 16, encryptedValue);
      byte[] ciphertext = kotlin.collections.g.i(16, 32, encryptedValue);
      AesDecryptor decryptor = new AesDecryptor(key.bytes, iv, null);
      byte[] plain = decryptor.decrypt(ciphertext);
      key.wipe();
      Charset charset = b.a;
      decryptedValue = kotlin.text.u.N(new String(plain, charset)).toString();


      key = CipherKeyProvider.loadKey();
      // Bytes 0-16 go to the decryptor, bytes 16-32 are decrypted
      iv = kotlin.collections.g.i(0, 16, encryptedSecret);
      ciphertext = kotlin.collections.g.i(16, 32, encryptedSecret);
      decryptor = new AesDecryptor(key.bytes, iv, null);
      plain = decryptor.decrypt(ciphertext);
      decryptedSecret = a_2.c(key, plain, charset);
   }
}
