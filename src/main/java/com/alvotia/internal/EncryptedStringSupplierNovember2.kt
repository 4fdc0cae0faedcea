/*
 * Produces a string from a 48-byte table: a 16-byte iv followed by 32 bytes of ciphertext. Both
 * are decrypted by AesDecryptor with a key from CipherKeyProvider. The output is decoded as UTF-8
 * and trimmed, fresh on every call.
 */
package com.alvotia.internal

object EncryptedStringSupplierNovember2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(134.toByte(), 219.toByte(), 168.toByte(), 242.toByte(), 60.toByte(), 154.toByte(), 232.toByte(), 97.toByte(), 225.toByte(), 51.toByte(), 100.toByte(), 94.toByte(), 194.toByte(), 167.toByte(), 169.toByte(), 222.toByte(), 229.toByte(), 202.toByte(), 249.toByte(), 58.toByte(), 213.toByte(), 181.toByte(), 63.toByte(), 104.toByte(), 99.toByte(), 100.toByte(), 194.toByte(), 103.toByte(), 42.toByte(), 71.toByte(), 147.toByte(), 46.toByte(), 113.toByte(), 192.toByte(), 246.toByte(), 252.toByte(), 156.toByte(), 232.toByte(), 7.toByte(), 61.toByte(), 58.toByte(), 19.toByte(), 96.toByte(), 238.toByte(), 35.toByte(), 125.toByte(), 147.toByte(), 97.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Two 16-byte blocks, indices 16 to 47.
        val payload = values.copyOfRange(16, 48)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // Clearing happens after decrypt, since the decryptor was given key.bytes.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
