/*
 * Each invoke decrypts one 16-byte ciphertext block that follows its IV in a 32-byte array. It
 * uses a freshly fetched key, wipes it, then returns the decoded, trimmed text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier82 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -63, -45, 47, -121, -87, 42, 18, -104, -14, 87, 27, -48, -8, -76, 79, 28, -118, 118, 60, 61, -42,
        -70, 88, 115, -98, 55, 75, -49, 27, 122, -77, 0,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    // Called after decrypt, so the key is intact during decryption.
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
