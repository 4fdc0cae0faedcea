/*
 * Splits an 80-byte array into a 16-byte IV and 64 bytes of ciphertext on each call. It decrypts
 * with key bytes from CipherKeyProvider, wipes them, then decodes and trims the plaintext.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier144 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        73, -39, 104, -118, 95, -123, -98, -27, 119, 33, -11, 25, -87, 72, 82, -87, -1, 58, -85, -51, 1,
        39, 67, -83, -89, -120, 94, 67, 116, 58, 10, -12, -128, -46, 80, -7, -95, 36, -34, -46, -88, 124, 9,
        105, 49, 4, 23, 41, 53, 18, -27, 56, 63, -46, -107, -58, 76, 4, -55, 53, 19, 7, -70, 89, 38, -111, 0,
        -43, 17, 3, -44, -90, -17, -77, 126, 3, 87, -89, 13, 82,
    )
    // The key is fetched inside invoke rather than kept in a field, so the object holds no key
    // bytes between calls.
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 80)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
