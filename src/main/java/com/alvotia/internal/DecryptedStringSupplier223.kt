/*
 * Splits a 32-byte array into IV and one 16-byte ciphertext block on every call, then decrypts
 * with CipherKeyProvider's key. The key bytes are wiped and the plaintext is returned trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier223 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        118, 9, 4, -63, -30, 61, -112, -21, 15, -88, -83, 65, -76, 31, -36, 53, 8, 41, 99, -57, -94, -67,
        -52, 108, 74, 92, 113, 89, 15, -28, 34, 28,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // One block: bytes 16 through 31.
    val cipherText = data.copyOfRange(16, 32)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
