/*
 * Decrypts a fixed 48-byte array on every call using a key obtained from CipherKeyProvider,
 * releases the key holder afterwards, and returns the plaintext as UTF-8 text with outer
 * whitespace removed.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier123: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(73, 6, -65, -38, 89, 103, -94, 62, -89, 55, 43, 32, 37, 100, -111, -58, -2, -122, -101, 62, -127, -70, 62, 121, -73, -96, 59, 19, -72, -87, -39, -109, -99, 0, -40, -115, -18, -116, 42, 101, -40, -111, 16, 36, 47, 73, -115, -69)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // copyOfRange(16, 48) yields 32 bytes, every array byte not already handed to the constructor,
    // whose slice was indices 0 to 15.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
