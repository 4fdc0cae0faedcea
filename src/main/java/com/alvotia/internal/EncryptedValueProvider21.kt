/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider21 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(0.toByte(), 199.toByte(), 250.toByte(), 235.toByte(), 158.toByte(), 92.toByte(), 94.toByte(), 143.toByte(), 28.toByte(), 214.toByte(), 107.toByte(), 92.toByte(), 41.toByte(), 67.toByte(), 71.toByte(), 129.toByte(), 149.toByte(), 249.toByte(), 151.toByte(), 16.toByte(), 250.toByte(), 187.toByte(), 133.toByte(), 210.toByte(), 51.toByte(), 53.toByte(), 110.toByte(), 55.toByte(), 230.toByte(), 49.toByte(), 204.toByte(), 199.toByte())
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
    val instance = EncryptedValueProvider21()
  }
}
