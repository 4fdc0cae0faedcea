/*
 * Each invoke takes the first 16 bytes of the table as the iv and bytes 16 to 31 as the
 * ciphertext. It decrypts them with the provided key and hands back the UTF-8 text with outer
 * whitespace removed.
 */
package com.alvotia.internal

object EncryptedStringSupplierFoxtrot2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(27.toByte(), 203.toByte(), 34.toByte(), 13.toByte(), 123.toByte(), 248.toByte(), 160.toByte(), 178.toByte(), 126.toByte(), 198.toByte(), 84.toByte(), 140.toByte(), 167.toByte(), 156.toByte(), 50.toByte(), 194.toByte(), 188.toByte(), 134.toByte(), 209.toByte(), 11.toByte(), 170.toByte(), 197.toByte(), 99.toByte(), 143.toByte(), 237.toByte(), 214.toByte(), 152.toByte(), 26.toByte(), 155.toByte(), 204.toByte(), 18.toByte(), 136.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Bytes 16 through 31 form one 16-byte block. A shorter table would make copyOfRange
        // throw.
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
