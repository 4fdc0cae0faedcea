/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider09 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(139.toByte(), 158.toByte(), 158.toByte(), 225.toByte(), 198.toByte(), 46.toByte(), 14.toByte(), 162.toByte(), 19.toByte(), 206.toByte(), 255.toByte(), 1.toByte(), 145.toByte(), 25.toByte(), 138.toByte(), 102.toByte(), 188.toByte(), 141.toByte(), 252.toByte(), 10.toByte(), 196.toByte(), 230.toByte(), 42.toByte(), 43.toByte(), 47.toByte(), 184.toByte(), 77.toByte(), 145.toByte(), 2.toByte(), 213.toByte(), 66.toByte(), 96.toByte())
    val key = CipherKeyProvider.obtainKey()
    // The first 16 bytes are the IV. With 32 bytes in all, the last 16 are the ciphertext.
    val iv = encryptedData.copyOfRange(0, 16)
    val ciphertext = encryptedData.copyOfRange(16, encryptedData.size)
    val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
    key.wipe()
    return String(decrypted, Charsets.UTF_8).trim()
  }

  companion object {
    @JvmField
    val instance = EncryptedValueProvider09()
  }
}
