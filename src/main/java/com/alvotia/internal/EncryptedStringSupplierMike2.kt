/*
 * Each invoke decrypts one 16-byte block, using the table's leading 16 bytes as the iv and a
 * provided key. It returns the result as trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSupplierMike2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(192.toByte(), 188.toByte(), 196.toByte(), 187.toByte(), 13.toByte(), 35.toByte(), 11.toByte(), 130.toByte(), 72.toByte(), 218.toByte(), 217.toByte(), 216.toByte(), 200.toByte(), 39.toByte(), 41.toByte(), 61.toByte(), 69.toByte(), 156.toByte(), 168.toByte(), 106.toByte(), 124.toByte(), 80.toByte(), 116.toByte(), 135.toByte(), 182.toByte(), 137.toByte(), 249.toByte(), 115.toByte(), 166.toByte(), 161.toByte(), 19.toByte(), 22.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Bytes 16 through 31. The end index is exclusive.
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
