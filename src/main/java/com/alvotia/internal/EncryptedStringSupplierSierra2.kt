/*
 * Each invoke splits the 32-byte table into iv and ciphertext halves. It decrypts them with a
 * provided key and returns the text, trimmed of surrounding whitespace.
 */
package com.alvotia.internal

object EncryptedStringSupplierSierra2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(95.toByte(), 86.toByte(), 146.toByte(), 187.toByte(), 84.toByte(), 234.toByte(), 90.toByte(), 157.toByte(), 249.toByte(), 135.toByte(), 233.toByte(), 254.toByte(), 50.toByte(), 1.toByte(), 32.toByte(), 248.toByte(), 110.toByte(), 128.toByte(), 254.toByte(), 60.toByte(), 32.toByte(), 163.toByte(), 61.toByte(), 188.toByte(), 90.toByte(), 239.toByte(), 245.toByte(), 161.toByte(), 228.toByte(), 72.toByte(), 16.toByte(), 161.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        // The decrypted bytes are decoded explicitly as UTF-8 rather than with the default
        // charset.
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
