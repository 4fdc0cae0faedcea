/*
 * Decrypts a fixed byte array into a string on every invoke. The key comes from CipherKeyProvider
 * on each call and is wiped before the bytes are decoded as UTF-8.
 */
package com.alvotia.internal

class EncryptedValueProvider19 : Function0<String> {
  override fun invoke(): String {
    val encryptedData = byteArrayOf(193.toByte(), 74.toByte(), 189.toByte(), 149.toByte(), 126.toByte(), 61.toByte(), 25.toByte(), 235.toByte(), 151.toByte(), 193.toByte(), 17.toByte(), 44.toByte(), 192.toByte(), 19.toByte(), 116.toByte(), 180.toByte(), 70.toByte(), 184.toByte(), 152.toByte(), 68.toByte(), 121.toByte(), 132.toByte(), 190.toByte(), 31.toByte(), 214.toByte(), 2.toByte(), 138.toByte(), 46.toByte(), 22.toByte(), 136.toByte(), 76.toByte(), 28.toByte(), 18.toByte(), 159.toByte(), 35.toByte(), 125.toByte(), 217.toByte(), 104.toByte(), 130.toByte(), 69.toByte(), 152.toByte(), 74.toByte(), 111.toByte(), 24.toByte(), 232.toByte(), 18.toByte(), 159.toByte(), 129.toByte(), 71.toByte(), 215.toByte(), 66.toByte(), 73.toByte(), 62.toByte(), 178.toByte(), 146.toByte(), 72.toByte(), 42.toByte(), 167.toByte(), 96.toByte(), 157.toByte(), 224.toByte(), 44.toByte(), 190.toByte(), 97.toByte())
    val key = CipherKeyProvider.obtainKey()
    // The first 16 bytes are the IV. With 64 bytes in all, the last 48 are the ciphertext.
    val iv = encryptedData.copyOfRange(0, 16)
    val ciphertext = encryptedData.copyOfRange(16, encryptedData.size)
    val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(ciphertext)
    key.wipe()
    // trim drops whitespace at either end of the decoded text.
    return String(decrypted, Charsets.UTF_8).trim()
  }

  companion object {
    /**
     * invoke reads no fields, so each call on this shared instance repeats the whole decryption.
     */
    @JvmField
    val instance = EncryptedValueProvider19()
  }
}
