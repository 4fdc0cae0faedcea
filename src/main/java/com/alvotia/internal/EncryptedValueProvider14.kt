/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider14 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(84.toByte(), 144.toByte(), 40.toByte(), 30.toByte(), 70.toByte(), 10.toByte(), 30.toByte(), 90.toByte(), 59.toByte(), 129.toByte(), 33.toByte(), 165.toByte(), 67.toByte(), 194.toByte(), 90.toByte(), 207.toByte(), 186.toByte(), 103.toByte(), 156.toByte(), 92.toByte(), 223.toByte(), 176.toByte(), 138.toByte(), 19.toByte(), 118.toByte(), 161.toByte(), 10.toByte(), 106.toByte(), 17.toByte(), 254.toByte(), 172.toByte(), 70.toByte())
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
    val instance = EncryptedValueProvider14()
  }
}
