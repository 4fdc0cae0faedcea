/*
 * Each call decrypts a fixed 32-byte array using a key from CipherKeyProvider, releases the key
 * holder after decryption, and returns trimmed UTF-8 text; nothing is cached between calls.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier022: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-115, -77, -75, -23, -55, 109, 14, -6, -14, 9, -108, -71, -76, 57, -26, -21, -8, -55, -96, -74, -79, -85, -76, -128, -29, -127, -116, 115, -38, 93, 33, 96)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // With the array's 32 bytes, bytes 0 to 15 feed the constructor, so only 16 bytes, from index
    // 16 up to index 32 exclusive, are passed to decrypt.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
