/*
 * Each call splits a fixed 80-byte array into a 16-byte IV and 64 bytes of ciphertext. It decrypts
 * them with key bytes fetched from CipherKeyProvider, wipes those bytes and returns the trimmed
 * text, caching nothing.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier104 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        88, 22, -116, -12, -26, -84, -31, -116, 78, 66, -80, 38, -29, -45, -128, 45, -75, -94, -21, 4, 83,
        -27, 114, 33, 122, 56, 105, 119, -97, 106, 4, -65, 123, 122, 110, 101, 116, 2, -99, -15, 71, 66, -88,
        -49, 63, 73, 109, -104, -2, -23, -25, 29, 37, -120, 18, -32, -82, -127, 105, -47, -38, 46, -61, -18, 93,
        4, 86, -17, -124, 4, 68, 59, -23, 61, 98, -96, -25, -105, 87, 102,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // The end index is a literal, so it must change with the array; copyOfRange throws if it
    // exceeds data.size.
    val cipherText = data.copyOfRange(16, 80)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
