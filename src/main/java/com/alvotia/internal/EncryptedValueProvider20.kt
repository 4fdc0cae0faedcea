/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider20 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(168.toByte(), 166.toByte(), 138.toByte(), 99.toByte(), 165.toByte(), 225.toByte(), 131.toByte(), 159.toByte(), 128.toByte(), 157.toByte(), 99.toByte(), 23.toByte(), 34.toByte(), 102.toByte(), 89.toByte(), 38.toByte(), 130.toByte(), 153.toByte(), 155.toByte(), 221.toByte(), 176.toByte(), 111.toByte(), 241.toByte(), 56.toByte(), 207.toByte(), 119.toByte(), 47.toByte(), 16.toByte(), 185.toByte(), 231.toByte(), 204.toByte(), 80.toByte(), 211.toByte(), 193.toByte(), 125.toByte(), 239.toByte(), 86.toByte(), 152.toByte(), 221.toByte(), 174.toByte(), 226.toByte(), 140.toByte(), 11.toByte(), 186.toByte(), 45.toByte(), 104.toByte(), 183.toByte(), 99.toByte())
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
    val instance = EncryptedValueProvider20()
  }
}
