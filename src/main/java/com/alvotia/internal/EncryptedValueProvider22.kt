/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider22 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(55.toByte(), 149.toByte(), 203.toByte(), 193.toByte(), 13.toByte(), 216.toByte(), 140.toByte(), 168.toByte(), 115.toByte(), 15.toByte(), 142.toByte(), 60.toByte(), 187.toByte(), 148.toByte(), 30.toByte(), 35.toByte(), 46.toByte(), 223.toByte(), 121.toByte(), 149.toByte(), 158.toByte(), 205.toByte(), 95.toByte(), 221.toByte(), 135.toByte(), 49.toByte(), 73.toByte(), 93.toByte(), 154.toByte(), 220.toByte(), 24.toByte(), 22.toByte())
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
    val instance = EncryptedValueProvider22()
  }
}
