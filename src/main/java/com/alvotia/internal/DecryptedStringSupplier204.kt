/*
 * On every invoke, the first 16 of 32 bytes serve as the IV and the last 16 as ciphertext. They
 * are decrypted with CipherKeyProvider's key, which is wiped before the trimmed text is returned.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier204 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        116, -124, -50, 49, 57, -78, 11, 9, 77, -4, 105, 81, 64, 85, -43, 95, 127, -116, -19, 54, 69, 34,
        121, -86, 50, 70, 98, -74, 85, -16, 88, -123,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    // trim() strips only leading and trailing whitespace, not inner characters.
    return String(bytes = plain).trim()
  }
}
