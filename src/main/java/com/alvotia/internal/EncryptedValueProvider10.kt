/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider10 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(99.toByte(), 0.toByte(), 252.toByte(), 10.toByte(), 88.toByte(), 114.toByte(), 150.toByte(), 95.toByte(), 157.toByte(), 106.toByte(), 105.toByte(), 5.toByte(), 102.toByte(), 180.toByte(), 9.toByte(), 67.toByte(), 245.toByte(), 92.toByte(), 119.toByte(), 117.toByte(), 35.toByte(), 39.toByte(), 119.toByte(), 58.toByte(), 136.toByte(), 174.toByte(), 164.toByte(), 4.toByte(), 206.toByte(), 46.toByte(), 143.toByte(), 145.toByte(), 82.toByte(), 20.toByte(), 93.toByte(), 99.toByte(), 124.toByte(), 31.toByte(), 235.toByte(), 173.toByte(), 115.toByte(), 106.toByte(), 220.toByte(), 97.toByte(), 141.toByte(), 95.toByte(), 126.toByte(), 9.toByte())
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
    val instance = EncryptedValueProvider10()
  }
}
