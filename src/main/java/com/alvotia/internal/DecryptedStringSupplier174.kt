/*
 * Every invoke decrypts the 16 bytes after a 16-byte IV in a 32-byte array, using key bytes from
 * CipherKeyProvider. Those bytes are then wiped and the text is trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier174 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        6, -61, -102, -57, -91, -37, 66, -48, 31, 14, 62, -11, -65, -90, -80, 31, 9, -30, 4, -102, 85, 116,
        -36, 23, -10, 104, 109, 122, -49, -36, -107, -80,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    // Decodes with UTF-8, the default for String(ByteArray), then trims the surrounding
    // whitespace.
    return String(bytes = plain).trim()
  }
}
