/*
 * On every call, a 48-byte array yields a 16-byte IV and two ciphertext blocks. These are
 * decrypted with CipherKeyProvider's key, which is wiped before the plaintext is decoded and
 * trimmed.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier92 : () -> String {
  override fun invoke(): String {
    val data = byteArrayOf(
        -8, -111, -107, 120, 96, 101, 55, 71, 89, 49, 62, 127, -35, -17, -62, 67, -105, 48, -51, -38, -14,
        -121, -104, -21, 113, -65, -60, -55, 121, 10, 79, -19, -104, -11, 68, -55, -76, 68, 3, -110, -34, 110,
        5, 46, 127, 85, 78, -113,
    )
    val keyMaterial = com.alvotia.internal.CipherKeyProvider.secretBytes()
    // The first 16 bytes are the IV, the rest is the ciphertext.
    val iv = data.copyOfRange(0, 16)
    val cipherText = data.copyOfRange(16, 48)
    val plain = com.alvotia.internal.AesDecryptor(key = keyMaterial.bytes, iv = iv, null).decrypt(cipherText)
    keyMaterial.wipe()
    // String(bytes) uses UTF-8, and trim() cuts leading and trailing whitespace.
    return String(bytes = plain).trim()
  }
}
