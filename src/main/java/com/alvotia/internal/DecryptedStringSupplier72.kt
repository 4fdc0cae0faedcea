/*
 * Reads a 48-byte array as a 16-byte IV and 32 bytes of ciphertext on each call. It decrypts with
 * key bytes from CipherKeyProvider, wipes them and returns the trimmed plaintext.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier72 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -75, -93, 63, 38, -4, 58, -89, 51, 57, -81, -49, -124, 4, 12, 41, -90, -8, 62, -59, -111, 8, -22,
        83, -39, -62, -108, 119, 46, 64, 97, 59, -124, 58, 80, 85, 89, 114, 102, 64, 27, -35, 42, -53, 21, -121,
        24, 27, 8,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // copyOfRange throws IndexOutOfBoundsException if 48 exceeds the array length.
    val cipherText = data.copyOfRange(16, 48)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
