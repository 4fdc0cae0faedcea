/*
 * Returns the UTF-8 decoding, trimmed, of a constant 48-byte array decrypted with a
 * CipherKeyProvider key; the key holder is obtained freshly and released on every call.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier143: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-90, -99, -113, -66, 112, -107, -64, 62, -106, 112, 85, 85, 75, 109, 66, 40, 16, 70, -14, 7, 110, -47, -54, 19, 60, -9, -64, 125, -52, 106, -76, 31, 50, -83, -87, -22, -27, -26, 35, 107, 36, 101, -79, -64, -41, 27, -16, 108)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The 48 bytes split into a 16-byte leading slice for the constructor and a 32-byte tail,
    // indices 16 to 47, passed here as the decrypt input.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
