/*
 * Each invocation decrypts a fixed 48-byte array with a key obtained from CipherKeyProvider,
 * releases that key holder after decryption, and returns the plaintext decoded as UTF-8 and
 * trimmed.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier153: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(64, -38, -67, 20, -68, -78, 112, 53, 112, 54, 24, -3, -117, -60, 115, 67, -63, 29, -33, -33, -124, 125, -97, 42, 66, 119, -18, 81, 123, -105, 53, 112, -81, -60, -12, 17, -89, -38, -49, -127, 78, 81, -66, -83, 110, -105, 50, -100)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // Indices 16 to 47 give 32 bytes to decrypt, since the first 16 of the 48 were already passed
    // to the AesDecryptor constructor.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
