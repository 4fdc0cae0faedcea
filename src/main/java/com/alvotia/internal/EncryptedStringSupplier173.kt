/*
 * Each call decrypts a constant 48-byte array with a CipherKeyProvider key, releases the key
 * holder after decryption, and returns the output decoded as UTF-8 with surrounding whitespace
 * trimmed.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier173: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-19, -33, 9, 74, 54, 10, -42, 108, 91, 34, 15, 101, 23, 7, 9, -9, -109, -55, 30, -105, -120, 7, -30, -88, 31, 33, -88, 69, 82, -57, -75, 88, 66, -110, -124, -122, 23, 41, 96, 22, 68, -84, -114, 54, -61, -62, -49, -115)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // From 48 bytes, indices 0 to 15 went to the constructor; indices 16 to 47 are the 32 bytes
    // decrypted here.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
