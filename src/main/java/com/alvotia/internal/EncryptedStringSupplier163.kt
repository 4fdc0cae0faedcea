/*
 * Decrypts a fixed 32-byte array using a key from CipherKeyProvider each time it is called,
 * releases the key holder, and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier163: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-16, -99, -117, 107, 90, -76, 101, -102, 68, -106, 5, -43, -53, 114, 120, 48, 70, -28, -86, 23, -112, 121, -51, -57, -77, -6, -94, -55, 22, -87, 116, 86)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // Only the 16 bytes after the constructor's leading slice, indices 16 to 31, are decrypted, so
    // together the two slices use the whole array.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
