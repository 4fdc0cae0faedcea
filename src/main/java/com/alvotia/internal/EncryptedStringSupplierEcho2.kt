/*
 * Decrypts a single 16-byte block, using the table's first 16 bytes as the iv and a key from
 * CipherKeyProvider. The output is returned as trimmed UTF-8 text, and this is recomputed on every
 * invoke.
 */
package com.alvotia.internal

object EncryptedStringSupplierEcho2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(199.toByte(), 12.toByte(), 198.toByte(), 193.toByte(), 120.toByte(), 207.toByte(), 69.toByte(), 15.toByte(), 240.toByte(), 46.toByte(), 237.toByte(), 53.toByte(), 97.toByte(), 22.toByte(), 228.toByte(), 106.toByte(), 2.toByte(), 204.toByte(), 71.toByte(), 152.toByte(), 169.toByte(), 201.toByte(), 56.toByte(), 95.toByte(), 216.toByte(), 222.toByte(), 130.toByte(), 183.toByte(), 150.toByte(), 175.toByte(), 244.toByte(), 114.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // Called once decrypt is done, so the key bytes are no longer needed by this method.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
