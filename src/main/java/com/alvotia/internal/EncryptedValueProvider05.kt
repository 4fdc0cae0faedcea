/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider05 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(23.toByte(), 178.toByte(), 250.toByte(), 9.toByte(), 204.toByte(), 115.toByte(), 139.toByte(), 71.toByte(), 137.toByte(), 53.toByte(), 4.toByte(), 8.toByte(), 140.toByte(), 215.toByte(), 253.toByte(), 225.toByte(), 252.toByte(), 66.toByte(), 99.toByte(), 62.toByte(), 133.toByte(), 80.toByte(), 20.toByte(), 101.toByte(), 213.toByte(), 148.toByte(), 19.toByte(), 89.toByte(), 39.toByte(), 101.toByte(), 51.toByte(), 17.toByte())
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
    val instance = EncryptedValueProvider05()
  }
}
