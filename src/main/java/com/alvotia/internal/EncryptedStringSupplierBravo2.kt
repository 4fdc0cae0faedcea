/*
 * Decrypts a 48-byte table on each invoke. The leading 16 bytes are the iv, and the remaining 32
 * are the ciphertext handed to AesDecryptor under a freshly provided key. The result is UTF-8 text
 * with surrounding whitespace removed.
 */
package com.alvotia.internal

object EncryptedStringSupplierBravo2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(148.toByte(), 115.toByte(), 179.toByte(), 161.toByte(), 87.toByte(), 149.toByte(), 78.toByte(), 59.toByte(), 66.toByte(), 25.toByte(), 66.toByte(), 59.toByte(), 159.toByte(), 16.toByte(), 249.toByte(), 109.toByte(), 35.toByte(), 144.toByte(), 181.toByte(), 117.toByte(), 220.toByte(), 14.toByte(), 11.toByte(), 93.toByte(), 178.toByte(), 191.toByte(), 38.toByte(), 49.toByte(), 113.toByte(), 113.toByte(), 50.toByte(), 163.toByte(), 188.toByte(), 12.toByte(), 124.toByte(), 68.toByte(), 162.toByte(), 93.toByte(), 220.toByte(), 7.toByte(), 171.toByte(), 46.toByte(), 202.toByte(), 250.toByte(), 55.toByte(), 160.toByte(), 52.toByte(), 93.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Bytes 16 through 47, two 16-byte blocks. The end index 48 is exclusive.
        val payload = values.copyOfRange(16, 48)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        // trim strips leading and trailing whitespace, so any blank padding in the plaintext never
        // reaches the caller.
        return text.trim()
    }
}
