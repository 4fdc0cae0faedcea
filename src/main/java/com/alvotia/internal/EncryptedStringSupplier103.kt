/*
 * Produces trimmed UTF-8 text by decrypting a fixed 32-byte array with a key from
 * CipherKeyProvider on each call, then releasing the key holder before decoding.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier103: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(93, 62, 64, 0, -63, 14, 57, 24, 34, -54, 8, 87, -65, -89, 122, -34, 100, -36, 79, 102, -55, 10, -101, -10, 119, -80, 29, -9, 121, 105, 56, 26)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The 32-byte array gives its first 16 bytes to the constructor and its last 16, indices 16 to
    // 31, to decrypt.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
