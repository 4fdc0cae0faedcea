/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider18 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(68.toByte(), 145.toByte(), 248.toByte(), 125.toByte(), 96.toByte(), 217.toByte(), 168.toByte(), 103.toByte(), 19.toByte(), 128.toByte(), 81.toByte(), 62.toByte(), 147.toByte(), 39.toByte(), 51.toByte(), 28.toByte(), 44.toByte(), 29.toByte(), 7.toByte(), 48.toByte(), 92.toByte(), 88.toByte(), 99.toByte(), 138.toByte(), 216.toByte(), 194.toByte(), 29.toByte(), 56.toByte(), 49.toByte(), 72.toByte(), 144.toByte(), 83.toByte(), 54.toByte(), 77.toByte(), 121.toByte(), 83.toByte(), 4.toByte(), 188.toByte(), 209.toByte(), 98.toByte(), 92.toByte(), 152.toByte(), 243.toByte(), 108.toByte(), 90.toByte(), 27.toByte(), 36.toByte(), 164.toByte())
    val key = CipherKeyProvider.obtainKey()
    // The first 16 bytes are the IV. With 48 bytes in all, the last 32 are the ciphertext.
    val iv = encryptedData.copyOfRange(0, 16)
    val ciphertext = encryptedData.copyOfRange(16, encryptedData.size)
    val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
    key.wipe()
    // trim drops whitespace at either end of the decoded text.
    return String(decrypted, Charsets.UTF_8).trim()
  }

  companion object {
    @JvmField
    val instance = EncryptedValueProvider18()
  }
}
