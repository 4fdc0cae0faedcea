/*
 * On every call, reads a 64-byte array as IV plus 48 bytes of ciphertext and decrypts it with key
 * bytes from CipherKeyProvider. It then wipes those bytes and returns the result as a trimmed
 * string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier124 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -112, -108, -15, -78, -18, -81, -51, 9, 116, -12, -39, 80, 71, 15, 111, -83, 40, 78, -46, 119,
        -109, -66, 111, -73, -122, -96, -60, 19, -122, 105, -39, 29, 72, 113, 65, -38, 54, 123, -12, -50, 29,
        -50, 96, -107, -104, -112, -38, -108, -49, 84, -64, -58, 64, -33, 28, 60, 47, 120, 116, -20, 34, -13,
        122, 118,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 64)
    // The IV comes from this array, so each supplier carries its own while the key source is
    // shared.
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
