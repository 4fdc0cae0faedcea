/*
 * Each invoke cuts its 64-byte array into a 16-byte IV and 48 bytes of ciphertext. It decrypts
 * them with freshly fetched key material, wipes that material and returns the decoded, trimmed
 * string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier110 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        122, 56, -41, 59, -25, -16, -114, -123, -20, 81, 93, -50, -113, 44, -15, 42, -43, -58, -110, 80,
        -74, 92, 24, 51, 19, -51, 34, -22, -2, 43, -92, 110, 121, 34, 101, 1, -99, -16, 51, 106, 28, -58, -16,
        -71, -54, 81, 108, -30, 20, 16, -21, 26, 41, -78, -109, 42, -22, 114, 43, 93, -12, -101, 126, 82,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 64)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    // Wiping comes only after decrypt has returned, so the key bytes are intact while the
    // decryptor uses them.
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
