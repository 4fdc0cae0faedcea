package com.alvotia.internal;

import kotlin.text.b;

public final class DecryptedConstants {
   public static final String value;

   static {
      byte[] encrypted = {};
      CipherKey key = CipherKeyProvider.provideKey();
      byte[] iv = kotlin.collections.g.i(0, 16, encrypted);
      byte[] cipherText = kotlin.collections.g.i(16, 32, encrypted);
      byte[] plain = new Decryptor(key.material, iv, null).decrypt(cipherText);
      key.release();
      value = kotlin.text.u.N(new String(plain, b.a)).toString();
   }
}
