/*
 * On every call, splits the 32-byte table into a 16-byte iv and one 16-byte ciphertext block. It
 * decrypts them with a provided key and returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

object EncryptedStringSupplierCharlie2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(27.toByte(), 144.toByte(), 170.toByte(), 180.toByte(), 249.toByte(), 125.toByte(), 137.toByte(), 115.toByte(), 110.toByte(), 78.toByte(), 114.toByte(), 204.toByte(), 91.toByte(), 82.toByte(), 242.toByte(), 74.toByte(), 238.toByte(), 180.toByte(), 46.toByte(), 41.toByte(), 160.toByte(), 10.toByte(), 192.toByte(), 67.toByte(), 144.toByte(), 45.toByte(), 47.toByte(), 240.toByte(), 95.toByte(), 159.toByte(), 160.toByte(), 244.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // The key is wiped only after decrypt has returned, since the decryptor reads key.bytes.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
