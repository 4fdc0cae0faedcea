/*
 * Each call obtains a CipherKeyProvider key, decrypts a constant 32-byte array, releases the key
 * holder, and returns the output decoded as UTF-8 with whitespace trimmed from both ends.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier092: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-56, -78, -26, 45, -12, 0, -83, -31, 112, 102, 106, 34, -77, 81, -108, 0, 122, 28, 36, 2, -46, -32, -110, -92, 98, 7, -1, -61, -97, -18, 98, 125)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // Bytes 16 up to index 32 exclusive are decrypted; they are the 16 bytes left after the
    // constructor's 16-byte leading slice.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
