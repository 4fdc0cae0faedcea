/*
 * Decrypts a fixed 32-byte array on every invocation, with a key from CipherKeyProvider that is
 * released after use, and returns the resulting bytes as trimmed UTF-8 text.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier082: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(104, 115, 41, -23, 39, 53, -53, 107, 99, 43, -50, 13, 91, -59, 10, 101, -23, -119, -12, -7, -52, 15, -90, 27, 96, 10, -106, -123, 100, 90, 27, 122)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // After the constructor took indices 0 to 15, the remaining 16 bytes, indices 16 to 31, are
    // the only data passed to decrypt.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
