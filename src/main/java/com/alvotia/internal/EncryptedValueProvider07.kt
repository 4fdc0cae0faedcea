/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider07 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(208.toByte(), 250.toByte(), 20.toByte(), 247.toByte(), 127.toByte(), 70.toByte(), 202.toByte(), 1.toByte(), 129.toByte(), 124.toByte(), 37.toByte(), 7.toByte(), 215.toByte(), 198.toByte(), 211.toByte(), 54.toByte(), 34.toByte(), 38.toByte(), 68.toByte(), 145.toByte(), 155.toByte(), 164.toByte(), 146.toByte(), 214.toByte(), 62.toByte(), 13.toByte(), 192.toByte(), 36.toByte(), 66.toByte(), 61.toByte(), 163.toByte(), 196.toByte(), 57.toByte(), 99.toByte(), 94.toByte(), 169.toByte(), 107.toByte(), 100.toByte(), 79.toByte(), 12.toByte(), 222.toByte(), 168.toByte(), 59.toByte(), 89.toByte(), 234.toByte(), 252.toByte(), 180.toByte(), 107.toByte())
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
    val instance = EncryptedValueProvider07()
  }
}
