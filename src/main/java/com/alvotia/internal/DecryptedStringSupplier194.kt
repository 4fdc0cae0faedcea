/*
 * Decrypts one 16-byte block of ciphertext stored after its 16-byte IV, with key material fetched
 * per call and wiped afterwards, then returns the trimmed string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier194 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -125, 81, -80, 115, -84, 16, -9, 88, 6, -80, -25, -60, -93, 118, -101, -119, -54, 31, -55, -86,
        -88, 26, -85, 111, -51, 70, -79, 50, 38, -4, 40, -90,
    )
    // A fresh fetch on each invoke; nothing about the key is kept in the object.
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
