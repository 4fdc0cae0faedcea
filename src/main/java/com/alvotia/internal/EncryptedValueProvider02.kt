/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider02 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(246.toByte(), 84.toByte(), 48.toByte(), 12.toByte(), 123.toByte(), 110.toByte(), 96.toByte(), 199.toByte(), 126.toByte(), 94.toByte(), 238.toByte(), 114.toByte(), 54.toByte(), 44.toByte(), 101.toByte(), 66.toByte(), 129.toByte(), 140.toByte(), 64.toByte(), 73.toByte(), 198.toByte(), 58.toByte(), 178.toByte(), 229.toByte(), 223.toByte(), 12.toByte(), 81.toByte(), 33.toByte(), 104.toByte(), 159.toByte(), 161.toByte(), 254.toByte(), 122.toByte(), 22.toByte(), 96.toByte(), 123.toByte(), 96.toByte(), 23.toByte(), 82.toByte(), 87.toByte(), 223.toByte(), 57.toByte(), 229.toByte(), 108.toByte(), 161.toByte(), 160.toByte(), 124.toByte(), 164.toByte())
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
    val instance = EncryptedValueProvider02()
  }
}
