/*
 * On every invoke, the 16 bytes following a 16-byte IV are decrypted with key material obtained
 * per call. The material is wiped and the plaintext is decoded and trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier62 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -2, 101, 82, -82, -13, -117, -77, -117, -29, -70, -24, -60, -97, 115, 83, 33, -38, -4, -118, 119,
        48, 12, -28, 15, -10, -50, -13, 41, 77, 89, -124, -126,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    // trim() removes leading and trailing characters where isWhitespace() is true.
    return String(bytes = plain).trim()
  }
}
