/*
 * Each call decrypts a constant 32-byte array using a key from CipherKeyProvider, releases the key
 * holder afterwards, and returns the decoded UTF-8 text trimmed, with no result cached.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier133: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-120, -23, -60, 43, 124, -54, -71, -14, -7, -12, -31, 40, 6, 89, 21, 57, -39, 88, 61, -14, -34, -73, 38, 27, -46, -27, -98, 102, 103, -26, -65, 36)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The constructor received indices 0 to 15, so this 16-byte slice, indices 16 to 31, is the
    // entire decrypt input.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
