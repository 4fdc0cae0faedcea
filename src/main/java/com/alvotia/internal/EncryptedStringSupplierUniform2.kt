/*
 * Decrypts bytes 16 to 31 under a key from CipherKeyProvider, using bytes 0 to 15 as the iv. It
 * returns UTF-8 text with whitespace removed from both ends.
 */
package com.alvotia.internal

object EncryptedStringSupplierUniform2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(228.toByte(), 182.toByte(), 214.toByte(), 211.toByte(), 114.toByte(), 57.toByte(), 107.toByte(), 9.toByte(), 13.toByte(), 57.toByte(), 163.toByte(), 24.toByte(), 20.toByte(), 238.toByte(), 42.toByte(), 197.toByte(), 92.toByte(), 170.toByte(), 122.toByte(), 64.toByte(), 117.toByte(), 122.toByte(), 69.toByte(), 191.toByte(), 18.toByte(), 94.toByte(), 155.toByte(), 31.toByte(), 178.toByte(), 127.toByte(), 62.toByte(), 78.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        // trim strips edge whitespace, and the String is typed Any? to match Function0.
        return text.trim()
    }
}
