/*
 * Each call decrypts a constant 48-byte array with a freshly obtained CipherKeyProvider key,
 * releases the holder once decryption returns, and decodes the plaintext as UTF-8, trimming
 * whitespace at either end.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier113: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-81, -101, -115, 26, -105, 3, 121, 94, -31, 99, -110, 93, -28, -73, 127, -8, 0, 108, 2, -8, 125, -28, 85, -18, 114, -98, 107, -24, -86, -24, 7, 19, 100, -75, -97, 65, -91, -11, -95, 7, 47, 55, -99, -61, 54, -89, -100, -36)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // Out of 48 bytes, 16 go to the constructor and the 32 at indices 16 to 47 are decrypted here,
    // a multiple of 16 like the shorter arrays.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
