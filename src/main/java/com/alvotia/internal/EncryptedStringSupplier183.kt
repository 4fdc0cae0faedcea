/*
 * On every call, decrypts a fixed 48-byte array using a key obtained from CipherKeyProvider,
 * releases the key holder once decryption finishes, and returns the plaintext as trimmed UTF-8
 * text.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier183: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(84, 40, 44, 72, 111, 122, 21, 126, -34, -10, -37, -86, -82, 83, 72, 109, -89, -13, 47, 117, 55, -121, -110, -114, 104, -76, 47, -54, -3, -114, -78, -60, -107, 75, -43, -23, -60, 20, 57, -96, -112, 19, -102, -98, -56, -95, -25, -30)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // This slice covers indices 16 to 47, which is 32 bytes or two 16-byte blocks, the part of the
    // array not given to the constructor.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 48))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
