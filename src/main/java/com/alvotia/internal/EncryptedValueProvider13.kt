/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider13 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(192.toByte(), 72.toByte(), 24.toByte(), 143.toByte(), 61.toByte(), 29.toByte(), 1.toByte(), 135.toByte(), 186.toByte(), 243.toByte(), 229.toByte(), 79.toByte(), 226.toByte(), 214.toByte(), 254.toByte(), 158.toByte(), 183.toByte(), 80.toByte(), 151.toByte(), 134.toByte(), 167.toByte(), 59.toByte(), 228.toByte(), 176.toByte(), 187.toByte(), 145.toByte(), 243.toByte(), 82.toByte(), 154.toByte(), 178.toByte(), 91.toByte(), 46.toByte(), 5.toByte(), 41.toByte(), 176.toByte(), 223.toByte(), 182.toByte(), 161.toByte(), 226.toByte(), 19.toByte(), 149.toByte(), 157.toByte(), 23.toByte(), 65.toByte(), 25.toByte(), 87.toByte(), 217.toByte(), 87.toByte())
    val key = CipherKeyProvider.obtainKey()
    // The first 16 bytes are the IV. With 48 bytes in all, the last 32 are the ciphertext.
    val iv = encryptedData.copyOfRange(0, 16)
    val ciphertext = encryptedData.copyOfRange(16, encryptedData.size)
    val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
    key.wipe()
    // trim drops whitespace at either end of the decoded text.
    return String(decrypted, Charsets.UTF_8).trim()
  }

  companion object {
    @JvmField
    val instance = EncryptedValueProvider13()
  }
}
