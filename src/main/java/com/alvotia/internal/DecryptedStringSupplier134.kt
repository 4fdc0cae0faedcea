/*
 * Every invoke decrypts 32 bytes of ciphertext that follow a 16-byte IV in a 48-byte array. It
 * uses key material fetched per call, wipes it afterwards and returns trimmed text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier134 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -75, 98, -11, -127, 18, 88, 57, -93, -124, -112, -110, -99, -2, 28, -108, 24, 0, -126, 57, 8, 41,
        -101, -119, -59, -11, -37, -16, -80, -32, 124, 100, -84, -95, -7, 30, -11, -71, -88, 105, 93, -116,
        -122, -13, -43, 62, -127, 87, -18,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 48)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    // String(bytes) decodes as UTF-8; trim() drops leading and trailing characters for which
    // isWhitespace() is true.
    return String(bytes = plain).trim()
  }
}
