/*
 * Splits its 32-byte table into a 16-byte iv and a single ciphertext block. It decrypts them with
 * a key from CipherKeyProvider and returns the UTF-8 text, trimmed at both ends.
 */
package com.alvotia.internal

object EncryptedStringSupplierIndia2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(241.toByte(), 128.toByte(), 225.toByte(), 163.toByte(), 253.toByte(), 231.toByte(), 233.toByte(), 124.toByte(), 243.toByte(), 114.toByte(), 168.toByte(), 147.toByte(), 48.toByte(), 202.toByte(), 117.toByte(), 202.toByte(), 221.toByte(), 27.toByte(), 136.toByte(), 196.toByte(), 6.toByte(), 21.toByte(), 223.toByte(), 56.toByte(), 173.toByte(), 72.toByte(), 138.toByte(), 230.toByte(), 63.toByte(), 195.toByte(), 111.toByte(), 106.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // The key is cleared as soon as the decrypted bytes are in hand.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
