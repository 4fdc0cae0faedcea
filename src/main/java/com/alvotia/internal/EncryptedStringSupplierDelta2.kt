/*
 * Produces a trimmed UTF-8 string by decrypting its constant table. The first 16 bytes act as the
 * iv and the following 32 as the payload for AesDecryptor, keyed by CipherKeyProvider. No result
 * is stored, so each call decrypts again.
 */
package com.alvotia.internal

object EncryptedStringSupplierDelta2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(194.toByte(), 102.toByte(), 95.toByte(), 54.toByte(), 96.toByte(), 152.toByte(), 50.toByte(), 194.toByte(), 85.toByte(), 249.toByte(), 107.toByte(), 7.toByte(), 237.toByte(), 61.toByte(), 228.toByte(), 200.toByte(), 252.toByte(), 38.toByte(), 6.toByte(), 151.toByte(), 105.toByte(), 241.toByte(), 255.toByte(), 142.toByte(), 182.toByte(), 26.toByte(), 60.toByte(), 244.toByte(), 172.toByte(), 8.toByte(), 21.toByte(), 34.toByte(), 70.toByte(), 230.toByte(), 184.toByte(), 2.toByte(), 219.toByte(), 221.toByte(), 254.toByte(), 172.toByte(), 76.toByte(), 227.toByte(), 179.toByte(), 215.toByte(), 177.toByte(), 97.toByte(), 151.toByte(), 222.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Two blocks, indices 16 to 47. The range end is exclusive.
        val payload = values.copyOfRange(16, 48)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        // The bytes are read as UTF-8, whatever the platform's default charset.
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
