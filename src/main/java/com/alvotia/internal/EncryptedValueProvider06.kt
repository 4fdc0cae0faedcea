/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider06 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(233.toByte(), 84.toByte(), 241.toByte(), 140.toByte(), 26.toByte(), 118.toByte(), 182.toByte(), 223.toByte(), 149.toByte(), 234.toByte(), 64.toByte(), 170.toByte(), 119.toByte(), 158.toByte(), 204.toByte(), 93.toByte(), 135.toByte(), 102.toByte(), 206.toByte(), 95.toByte(), 4.toByte(), 99.toByte(), 249.toByte(), 72.toByte(), 149.toByte(), 238.toByte(), 149.toByte(), 62.toByte(), 51.toByte(), 188.toByte(), 80.toByte(), 95.toByte())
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
    val instance = EncryptedValueProvider06()
  }
}
