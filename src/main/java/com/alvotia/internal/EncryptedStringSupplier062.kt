/*
 * Returns trimmed UTF-8 text obtained by decrypting a fixed 32-byte array with a CipherKeyProvider
 * key; the key holder is released once decryption is done, and no result is stored.
 */
package com.alvotia.internal

/**
 * Supplies a string decrypted from the embedded bytes.
 */
object EncryptedStringSupplier062: Function0<String> {
  override fun invoke(): String {
    val encrypted =
        byteArrayOf(19, -60, 64, 103, -13, -41, -38, 8, 98, -18, 1, -114, -38, 71, -103, -31, 44, -46, -18, -52, -32, -55, 3, 99, -92, -102, -84, -18, -105, 80, -7, -29)
    val keyHolder = CipherKeyProvider.obtainSecret()
    val decryptor = AesDecryptor(
      keyHolder.bytes,
      encrypted.copyOfRange(0, 16 - 0),
      null,
    )
    // The 32 bytes are split 16 and 16: the leading half went to the constructor, and this
    // trailing half, indices 16 to 31, is decrypted.
    val decrypted = decryptor.decrypt(encrypted.copyOfRange(16, 32))
    keyHolder.release()
    return decrypted.toString(Charsets.UTF_8).trim()
  }
}
