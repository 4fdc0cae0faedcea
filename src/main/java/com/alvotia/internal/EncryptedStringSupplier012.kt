/*
 * Each call decrypts the same 32-byte array with a key freshly obtained from CipherKeyProvider,
 * releases that key holder, and returns the plaintext as UTF-8 text with outer whitespace trimmed.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier012: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(98, -60, 88, -46, 102, -122, 78, -59, 76, -66, 127, 41, 33, -67, -8, 58, -116, 14, -119, 2, 57, 21, 74, 80, 0, 114, 125, -51, 124, -75, -12, -51)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The array is split at byte 16: indices 0 to 15 went to the AesDecryptor constructor, and
    // indices 16 to 31 are the 16 bytes decrypted here.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
