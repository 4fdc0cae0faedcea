/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider16 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(38.toByte(), 33.toByte(), 65.toByte(), 176.toByte(), 155.toByte(), 219.toByte(), 27.toByte(), 83.toByte(), 170.toByte(), 35.toByte(), 181.toByte(), 182.toByte(), 123.toByte(), 49.toByte(), 91.toByte(), 65.toByte(), 154.toByte(), 100.toByte(), 193.toByte(), 162.toByte(), 223.toByte(), 220.toByte(), 250.toByte(), 28.toByte(), 84.toByte(), 61.toByte(), 83.toByte(), 168.toByte(), 192.toByte(), 5.toByte(), 172.toByte(), 117.toByte())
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
    val instance = EncryptedValueProvider16()
  }
}
