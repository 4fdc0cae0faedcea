/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider08 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(88.toByte(), 248.toByte(), 2.toByte(), 232.toByte(), 235.toByte(), 167.toByte(), 166.toByte(), 97.toByte(), 184.toByte(), 103.toByte(), 246.toByte(), 139.toByte(), 206.toByte(), 123.toByte(), 239.toByte(), 53.toByte(), 76.toByte(), 20.toByte(), 104.toByte(), 102.toByte(), 26.toByte(), 171.toByte(), 170.toByte(), 115.toByte(), 109.toByte(), 187.toByte(), 42.toByte(), 250.toByte(), 31.toByte(), 0.toByte(), 190.toByte(), 181.toByte())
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
    val instance = EncryptedValueProvider08()
  }
}
