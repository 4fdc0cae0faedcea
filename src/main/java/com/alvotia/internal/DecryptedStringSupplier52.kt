/*
 * Each call treats a 32-byte array as a 16-byte IV plus one ciphertext block, decrypts it with
 * CipherKeyProvider's key, wipes that key and returns the trimmed string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier52 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        111, 95, 32, 58, 59, 99, -69, -89, 54, -56, -34, 114, -30, 29, 108, -114, 62, -13, -59, 102, 11,
        66, -63, 35, 96, 91, 1, -25, -5, 94, -43, 90,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // Exactly one 16-byte block of ciphertext.
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
