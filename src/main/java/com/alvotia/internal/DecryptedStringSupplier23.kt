/*
 * On each invoke, a 48-byte array is split into a 16-byte IV and 32 bytes of ciphertext. The
 * ciphertext is decrypted with key bytes from CipherKeyProvider, which are wiped before the
 * trimmed text is returned.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier23 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -7, 92, -63, 102, -52, -39, -91, -28, 61, -123, 105, 117, 124, 117, 7, 26, 78, 60, -47, -50, -48,
        -32, 26, -88, -40, -95, 44, -37, 88, 58, -50, 64, 86, -105, 38, 120, 81, -117, -52, -56, -43, -86, 80,
        -104, -91, 24, -76, 41,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 48)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    // The decrypted bytes are decoded as UTF-8 before surrounding whitespace is trimmed.
    return String(bytes = plain).trim()
  }
}
