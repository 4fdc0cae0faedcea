/*
 * Treats a 48-byte array as a 16-byte IV followed by 32 bytes of ciphertext. On every invoke it
 * decrypts with freshly fetched key material, wipes it and returns the trimmed plaintext.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier164 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -57, 39, -63, 36, -23, 118, -49, -123, 9, -60, -33, 86, -9, -42, -57, -15, -73, 15, 109, -74, -26,
        98, 112, 25, 103, 60, 62, 111, -19, 51, 33, 30, -26, -2, 108, -4, -64, 77, 69, 87, 86, 88, 56, -123, 80,
        47, 34, -7,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 48)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    // The key is wiped after decrypt and before the string is built.
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
