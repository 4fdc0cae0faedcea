/*
 * On every call, takes a 16-byte iv and one 16-byte ciphertext block from the table. It decrypts
 * them with a freshly provided key and returns the trimmed UTF-8 string.
 */
package com.alvotia.internal

object EncryptedStringSupplierPapa2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(255.toByte(), 242.toByte(), 75.toByte(), 34.toByte(), 145.toByte(), 5.toByte(), 149.toByte(), 70.toByte(), 163.toByte(), 1.toByte(), 164.toByte(), 9.toByte(), 216.toByte(), 215.toByte(), 243.toByte(), 250.toByte(), 131.toByte(), 54.toByte(), 204.toByte(), 0.toByte(), 221.toByte(), 10.toByte(), 95.toByte(), 84.toByte(), 132.toByte(), 254.toByte(), 202.toByte(), 224.toByte(), 23.toByte(), 224.toByte(), 116.toByte(), 19.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        // The null third argument is passed as given to AesDecryptor.
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
