/*
 * Each call decrypts a constant 32-byte array with a key from CipherKeyProvider, releases the key
 * holder, and returns the resulting UTF-8 text stripped of leading and trailing whitespace.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier213: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-89, 125, -69, -62, 127, -21, 98, 60, -96, -128, -84, -85, -92, -126, -72, -87, -27, -98, 94, 47, -110, 11, 117, 95, 114, -14, 72, -94, -29, -46, -21, 60)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // Of the 32 bytes, indices 0 to 15 went to the constructor, leaving the 16 at indices 16 to 31
    // as the decrypt input.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
