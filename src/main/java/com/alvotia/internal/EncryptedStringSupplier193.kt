/*
 * Each call decrypts a constant 48-byte array with a fresh CipherKeyProvider key, releases the
 * holder after decryption, and returns the decoded UTF-8 string trimmed, so repeated calls repeat
 * the work.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier193: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(80, 73, -16, -124, -70, 127, 92, -47, -64, 41, 28, 74, -112, -10, -120, 48, 59, -93, 102, -13, -77, -41, 92, -124, 44, 79, 44, -31, 116, 7, -34, -28, -23, 55, -27, -107, 92, -41, 54, 15, -113, -76, 108, -79, -79, -109, -16, -24)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // 48 minus the constructor's 16 leading bytes leaves 32 bytes, indices 16 to 47, which are
    // what decrypt receives here.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
