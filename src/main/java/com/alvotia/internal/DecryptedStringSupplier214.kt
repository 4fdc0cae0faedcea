/*
 * Each call decrypts a one-block ciphertext sitting after a 16-byte IV in a 32-byte array. It uses
 * freshly obtained key bytes, wipes them, then decodes and trims the result.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier214 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        32, -116, -105, 43, 11, -40, 104, -2, -109, 113, 64, -8, 93, -75, 24, 114, 124, 50, 118, 65, 10,
        -19, 96, -127, 76, -18, -92, -50, 50, 7, 4, -35,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    // Runs only after decrypt returns, so the key stays usable for the whole decryption.
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
