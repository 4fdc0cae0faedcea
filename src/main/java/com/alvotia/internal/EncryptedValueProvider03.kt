/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider03 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(73.toByte(), 237.toByte(), 19.toByte(), 116.toByte(), 162.toByte(), 18.toByte(), 24.toByte(), 188.toByte(), 42.toByte(), 74.toByte(), 38.toByte(), 14.toByte(), 73.toByte(), 116.toByte(), 9.toByte(), 1.toByte(), 158.toByte(), 19.toByte(), 144.toByte(), 99.toByte(), 97.toByte(), 237.toByte(), 209.toByte(), 102.toByte(), 160.toByte(), 210.toByte(), 137.toByte(), 144.toByte(), 163.toByte(), 132.toByte(), 170.toByte(), 180.toByte())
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
    val instance = EncryptedValueProvider03()
  }
}
