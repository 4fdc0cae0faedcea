/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider15 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(68.toByte(), 121.toByte(), 46.toByte(), 230.toByte(), 89.toByte(), 18.toByte(), 140.toByte(), 88.toByte(), 227.toByte(), 161.toByte(), 191.toByte(), 85.toByte(), 16.toByte(), 167.toByte(), 36.toByte(), 52.toByte(), 156.toByte(), 188.toByte(), 95.toByte(), 0.toByte(), 152.toByte(), 125.toByte(), 143.toByte(), 100.toByte(), 9.toByte(), 194.toByte(), 32.toByte(), 147.toByte(), 249.toByte(), 193.toByte(), 132.toByte(), 23.toByte(), 183.toByte(), 187.toByte(), 134.toByte(), 33.toByte(), 52.toByte(), 219.toByte(), 74.toByte(), 84.toByte(), 123.toByte(), 248.toByte(), 114.toByte(), 171.toByte(), 103.toByte(), 147.toByte(), 41.toByte(), 171.toByte())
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
    val instance = EncryptedValueProvider15()
  }
}
