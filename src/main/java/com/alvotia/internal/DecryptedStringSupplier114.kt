/*
 * Decrypts a single 16-byte block: the first 16 bytes of a 32-byte array are the IV. The key comes
 * from CipherKeyProvider, is wiped after use, and the text is trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier114 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        89, 22, 48, 39, -89, -112, 102, 34, 110, -76, -3, 69, 117, 38, 53, 92, 106, 35, -33, -86, -18, 71,
        66, -34, -58, 103, 99, 126, 21, 0, -79, 111,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // The ciphertext is exactly one 16-byte block here.
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
