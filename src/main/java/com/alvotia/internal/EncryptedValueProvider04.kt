/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider04 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(247.toByte(), 168.toByte(), 169.toByte(), 121.toByte(), 231.toByte(), 15.toByte(), 205.toByte(), 238.toByte(), 184.toByte(), 99.toByte(), 40.toByte(), 93.toByte(), 31.toByte(), 116.toByte(), 111.toByte(), 10.toByte(), 231.toByte(), 142.toByte(), 107.toByte(), 212.toByte(), 175.toByte(), 124.toByte(), 193.toByte(), 143.toByte(), 61.toByte(), 29.toByte(), 178.toByte(), 103.toByte(), 250.toByte(), 85.toByte(), 154.toByte(), 81.toByte())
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
    val instance = EncryptedValueProvider04()
  }
}
