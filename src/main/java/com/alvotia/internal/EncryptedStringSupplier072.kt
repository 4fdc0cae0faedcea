/*
 * Each call decrypts a constant 48-byte array with a key obtained from CipherKeyProvider, releases
 * the key holder afterwards, and returns the decoded UTF-8 string trimmed of surrounding
 * whitespace.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier072: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(126, 81, -44, 10, -41, 35, -118, -43, -75, 47, 18, 17, -84, 66, -24, -50, 110, -42, -121, 30, 65, -1, 1, 103, -17, 86, 11, 23, 13, -23, 82, 88, 27, 110, -101, 75, -33, -36, -76, -54, -122, 61, -102, -93, -79, -111, 18, 93)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // 48 bytes split as 16 for the constructor, indices 0 to 15, and 32 for decryption, indices 16
    // to 47; the decrypt input is two 16-byte blocks long.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
