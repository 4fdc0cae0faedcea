/*
 * Builds one string constant at class load by decrypting a byte array with AesDecryptor and a
 * provided key, then reading it as UTF-8 and trimming whitespace.
 */
package com.alvotia.internal;

import kotlin.text.Charsets;

public final class DecryptedConstants {
   public static final String value;

   static {
      byte[] encrypted = {};
      SecretBytes key = CipherKeyProvider.provideKey();
      // The first 16 bytes serve as the IV and bytes 16 to 32 as the cipher text.
      byte[] iv = java.util.Arrays.copyOfRange(encrypted, 0, 16);
      byte[] cipherText = java.util.Arrays.copyOfRange(encrypted, 16, 32);
      byte[] plain = new AesDecryptor(key.material, iv, null).decrypt(cipherText);
      // The key is released right after decryption, before the text is built.
      key.release();
      value = kotlin.text.StringsKt.trim((CharSequence) new String(plain, Charsets.UTF_8)).toString();
   }
}
