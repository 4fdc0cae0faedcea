/*
 * On each call, decrypts a fixed 32-byte array using a key from CipherKeyProvider, releases that
 * key holder, and returns trimmed UTF-8 text, recomputing the string every time.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier052: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(-53, -96, -14, -125, -37, 35, -24, 7, 51, -114, -114, 43, 40, -80, -83, -49, -106, 105, 122, 106, -80, 100, -96, 79, 112, 89, 18, 110, -30, 111, 83, -40)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // copyOfRange(16, 32) takes the 16 bytes after the constructor's 16-byte slice, so together
    // the two slices cover all 32 array bytes exactly once.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
