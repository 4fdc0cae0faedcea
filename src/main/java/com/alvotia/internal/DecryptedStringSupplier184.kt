/*
 * Each call reads a 48-byte array as a 16-byte IV plus two 16-byte ciphertext blocks. It decrypts
 * them with key bytes from CipherKeyProvider, wipes those bytes and returns trimmed text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier184 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        23, 119, -11, 106, 81, 115, 53, -106, -128, -19, 48, 16, 70, 30, -90, -113, 0, -12, -42, 70, 86,
        -90, 11, 48, 67, 95, -77, 90, 56, -10, -15, -48, 72, 28, 65, -30, -108, 5, -25, -12, 75, 29, -117, 88,
        71, -25, 93, 41,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    // The end index is fixed at 48; copyOfRange throws if the array holds fewer bytes.
    val cipherText = data.copyOfRange(16, 48)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    return String(bytes = plain).trim()
  }
}
