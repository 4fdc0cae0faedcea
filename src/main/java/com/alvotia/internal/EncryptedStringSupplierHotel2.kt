/*
 * Decrypts 32 bytes of ciphertext that follow a 16-byte iv in the table, using a key obtained on
 * each call. It returns the result as trimmed UTF-8 text. Callers get a fresh decryption every
 * time they invoke it.
 */
package com.alvotia.internal

object EncryptedStringSupplierHotel2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(167.toByte(), 15.toByte(), 54.toByte(), 221.toByte(), 242.toByte(), 248.toByte(), 164.toByte(), 174.toByte(), 248.toByte(), 60.toByte(), 140.toByte(), 70.toByte(), 153.toByte(), 37.toByte(), 37.toByte(), 168.toByte(), 34.toByte(), 150.toByte(), 220.toByte(), 216.toByte(), 222.toByte(), 109.toByte(), 89.toByte(), 222.toByte(), 144.toByte(), 144.toByte(), 62.toByte(), 227.toByte(), 133.toByte(), 12.toByte(), 12.toByte(), 123.toByte(), 201.toByte(), 158.toByte(), 73.toByte(), 171.toByte(), 116.toByte(), 181.toByte(), 8.toByte(), 94.toByte(), 145.toByte(), 16.toByte(), 70.toByte(), 181.toByte(), 67.toByte(), 149.toByte(), 228.toByte(), 31.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Indices 16 to 47, which is exactly two 16-byte blocks. Index 48 is excluded.
        val payload = values.copyOfRange(16, 48)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // The wipe follows decryption because AesDecryptor was constructed from these key bytes.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
