/*
 * Every call decrypts 32 bytes of ciphertext following a 16-byte IV in a 48-byte array. It uses
 * freshly fetched key material, wipes it and returns the plaintext as a trimmed string.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier32 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -69, -30, 12, -35, -56, 25, -42, 91, -5, -107, -21, 87, 107, 43, 80, 106, 42, -73, 86, 1, -45, 112,
        -91, -39, -17, 15, -42, -48, 34, -54, -95, 125, 78, 5, -111, 30, -124, -11, 71, 8, -121, 24, 124, -110,
        -5, 125, 71, 26,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // Two 16-byte blocks; the end index must be updated with the array length.
    val cipherText = data.copyOfRange(16, 48)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
