/*
 * Each call decrypts a constant 48-byte array with a freshly obtained CipherKeyProvider key,
 * releases the key holder, and returns the plaintext decoded as UTF-8 without leading or trailing
 * whitespace.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier042: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-62, 12, -116, -47, 119, 105, 67, 4, 5, -95, 63, -65, 91, -101, 80, -77, 5, -51, 37, -3, -64, 29, 87, -119, 24, 36, -110, 99, -10, -108, -128, -6, 109, -77, 71, 6, 3, 90, -71, 14, 124, 11, -13, 104, 83, -40, -96, 77)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // For this 48-byte array, indices 0 to 15 feed the constructor and indices 16 to 47 form a
    // 32-byte decrypt input, two 16-byte blocks.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
