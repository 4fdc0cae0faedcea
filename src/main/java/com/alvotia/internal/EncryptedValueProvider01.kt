/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider01 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(148.toByte(), 10.toByte(), 140.toByte(), 72.toByte(), 94.toByte(), 170.toByte(), 3.toByte(), 160.toByte(), 89.toByte(), 136.toByte(), 241.toByte(), 110.toByte(), 8.toByte(), 226.toByte(), 23.toByte(), 73.toByte(), 185.toByte(), 154.toByte(), 191.toByte(), 3.toByte(), 237.toByte(), 155.toByte(), 238.toByte(), 149.toByte(), 228.toByte(), 56.toByte(), 139.toByte(), 19.toByte(), 68.toByte(), 129.toByte(), 177.toByte(), 255.toByte())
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
    val instance = EncryptedValueProvider01()
  }
}
