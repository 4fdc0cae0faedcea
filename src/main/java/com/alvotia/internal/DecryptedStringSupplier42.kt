/*
 * Decrypts the single 16-byte block after a 16-byte IV on each invoke, using key bytes from
 * CipherKeyProvider. It wipes them afterwards and returns the decoded, trimmed text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier42 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -110, -96, 42, 76, 76, -31, -125, -119, 29, -30, -101, -13, -65, 109, -47, -103, 101, -24, -60, 31,
        -58, 63, -8, -120, 38, -3, -125, -72, 119, -8, 52, 18,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    // Wiping follows decrypt so that the key bytes are still whole while decryption runs.
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
