/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider17 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(155.toByte(), 12.toByte(), 158.toByte(), 88.toByte(), 70.toByte(), 37.toByte(), 179.toByte(), 86.toByte(), 151.toByte(), 12.toByte(), 205.toByte(), 121.toByte(), 120.toByte(), 113.toByte(), 40.toByte(), 43.toByte(), 147.toByte(), 14.toByte(), 166.toByte(), 50.toByte(), 72.toByte(), 130.toByte(), 27.toByte(), 54.toByte(), 130.toByte(), 204.toByte(), 45.toByte(), 52.toByte(), 239.toByte(), 58.toByte(), 118.toByte(), 85.toByte())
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
    val instance = EncryptedValueProvider17()
  }
}
