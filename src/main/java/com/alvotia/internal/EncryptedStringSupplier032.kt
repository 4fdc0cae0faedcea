/*
 * Decrypts a constant 32-byte array on every call, using a key from CipherKeyProvider that is
 * released right after decryption, and returns the result decoded as UTF-8 and trimmed.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier032: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(105, -49, 104, -88, 39, 73, 81, -14, -24, -86, 117, -124, 114, -38, 37, 0, -87, -29, -37, -12, 101, 99, 79, 49, 54, -6, 121, -25, -30, -83, -75, 5)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The first 16 bytes went to the constructor, so bytes 16 to 31 are the 16-byte input
    // decrypted here; copyOfRange excludes its end index.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
