/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider12 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(70.toByte(), 66.toByte(), 228.toByte(), 128.toByte(), 107.toByte(), 185.toByte(), 46.toByte(), 148.toByte(), 125.toByte(), 60.toByte(), 147.toByte(), 0.toByte(), 104.toByte(), 12.toByte(), 55.toByte(), 39.toByte(), 2.toByte(), 219.toByte(), 103.toByte(), 183.toByte(), 214.toByte(), 51.toByte(), 12.toByte(), 123.toByte(), 70.toByte(), 111.toByte(), 222.toByte(), 26.toByte(), 103.toByte(), 171.toByte(), 215.toByte(), 201.toByte())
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
    val instance = EncryptedValueProvider12()
  }
}
