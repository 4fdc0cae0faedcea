/*
 * Recovers a short text value by decrypting bytes 16 to 31 of its table, with the first 16 bytes
 * as the iv. The result is decoded as UTF-8 and trimmed, and nothing is cached.
 */
package com.alvotia.internal

object EncryptedStringSupplierQuebec2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(208.toByte(), 92.toByte(), 182.toByte(), 152.toByte(), 113.toByte(), 52.toByte(), 192.toByte(), 47.toByte(), 217.toByte(), 19.toByte(), 87.toByte(), 200.toByte(), 27.toByte(), 66.toByte(), 16.toByte(), 112.toByte(), 26.toByte(), 220.toByte(), 58.toByte(), 209.toByte(), 133.toByte(), 223.toByte(), 133.toByte(), 60.toByte(), 172.toByte(), 64.toByte(), 83.toByte(), 151.toByte(), 183.toByte(), 13.toByte(), 232.toByte(), 181.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // Wiped only after decrypt, since key.bytes feed the decryptor.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
