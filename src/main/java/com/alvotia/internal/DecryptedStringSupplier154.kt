/*
 * Each call decrypts one 16-byte ciphertext block with the IV stored ahead of it in a 32-byte
 * array. It uses key bytes from CipherKeyProvider, which are wiped before the trimmed string is
 * returned.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier154 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        0, 40, 26, 26, -55, 93, -71, -74, 93, 66, -87, 23, 12, 48, -88, -112, -61, 30, -73, -118, -110, 94,
        -95, -36, 55, -17, -30, 37, -18, -38, -100, -10,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // A single block; the end index 32 must match the array length.
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
