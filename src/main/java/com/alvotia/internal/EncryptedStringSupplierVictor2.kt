/*
 * Recovers a string from a 48-byte table, with a 16-byte iv followed by two 16-byte ciphertext
 * blocks. These are decrypted by AesDecryptor with a key from CipherKeyProvider. The output is
 * decoded as UTF-8 and trimmed, and recomputed on every invoke.
 */
package com.alvotia.internal

object EncryptedStringSupplierVictor2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(91.toByte(), 107.toByte(), 109.toByte(), 43.toByte(), 127.toByte(), 241.toByte(), 48.toByte(), 118.toByte(), 113.toByte(), 152.toByte(), 39.toByte(), 14.toByte(), 86.toByte(), 131.toByte(), 143.toByte(), 58.toByte(), 118.toByte(), 12.toByte(), 190.toByte(), 103.toByte(), 227.toByte(), 65.toByte(), 160.toByte(), 188.toByte(), 64.toByte(), 203.toByte(), 125.toByte(), 17.toByte(), 33.toByte(), 237.toByte(), 133.toByte(), 253.toByte(), 253.toByte(), 22.toByte(), 102.toByte(), 213.toByte(), 141.toByte(), 178.toByte(), 172.toByte(), 97.toByte(), 62.toByte(), 240.toByte(), 162.toByte(), 240.toByte(), 34.toByte(), 176.toByte(), 90.toByte(), 122.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Indices 16 through 47. The end bound is exclusive.
        val payload = values.copyOfRange(16, 48)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // Happens after decrypt, which needed key.bytes.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
