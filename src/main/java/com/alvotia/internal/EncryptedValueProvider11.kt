/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider11 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(41.toByte(), 34.toByte(), 151.toByte(), 60.toByte(), 169.toByte(), 157.toByte(), 41.toByte(), 157.toByte(), 16.toByte(), 174.toByte(), 32.toByte(), 83.toByte(), 6.toByte(), 152.toByte(), 27.toByte(), 111.toByte(), 100.toByte(), 209.toByte(), 220.toByte(), 94.toByte(), 163.toByte(), 108.toByte(), 62.toByte(), 237.toByte(), 114.toByte(), 252.toByte(), 223.toByte(), 48.toByte(), 222.toByte(), 149.toByte(), 200.toByte(), 52.toByte(), 104.toByte(), 176.toByte(), 166.toByte(), 144.toByte(), 199.toByte(), 22.toByte(), 82.toByte(), 159.toByte(), 175.toByte(), 27.toByte(), 245.toByte(), 43.toByte(), 39.toByte(), 158.toByte(), 125.toByte(), 100.toByte())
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
    val instance = EncryptedValueProvider11()
  }
}
