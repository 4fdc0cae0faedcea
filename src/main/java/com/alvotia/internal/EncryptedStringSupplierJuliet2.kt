/*
 * On each invoke, decrypts bytes 16 to 31 of the table, using bytes 0 to 15 as the iv and a
 * freshly provided key. It then returns the decoded text without surrounding whitespace.
 */
package com.alvotia.internal

object EncryptedStringSupplierJuliet2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(216.toByte(), 123.toByte(), 205.toByte(), 119.toByte(), 209.toByte(), 79.toByte(), 89.toByte(), 114.toByte(), 104.toByte(), 39.toByte(), 129.toByte(), 185.toByte(), 137.toByte(), 87.toByte(), 100.toByte(), 43.toByte(), 219.toByte(), 48.toByte(), 21.toByte(), 22.toByte(), 159.toByte(), 250.toByte(), 7.toByte(), 237.toByte(), 140.toByte(), 184.toByte(), 128.toByte(), 138.toByte(), 161.toByte(), 162.toByte(), 206.toByte(), 170.toByte())
        val key = CipherKeyProvider.provide()
        // The first 16 bytes are not ciphertext. They only seed the decryptor as its iv.
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
