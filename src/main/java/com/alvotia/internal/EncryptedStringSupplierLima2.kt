/*
 * Decrypts the 48 bytes that follow a 16-byte iv in this table, using a key fetched per call. The
 * result comes back as UTF-8 text with whitespace trimmed from both ends. Because nothing is
 * stored, repeated invokes each fetch a key and decrypt again.
 */
package com.alvotia.internal

object EncryptedStringSupplierLima2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(229.toByte(), 155.toByte(), 93.toByte(), 150.toByte(), 144.toByte(), 165.toByte(), 210.toByte(), 174.toByte(), 142.toByte(), 73.toByte(), 177.toByte(), 85.toByte(), 112.toByte(), 203.toByte(), 228.toByte(), 144.toByte(), 130.toByte(), 89.toByte(), 30.toByte(), 57.toByte(), 178.toByte(), 119.toByte(), 44.toByte(), 203.toByte(), 228.toByte(), 37.toByte(), 130.toByte(), 180.toByte(), 190.toByte(), 128.toByte(), 132.toByte(), 130.toByte(), 163.toByte(), 66.toByte(), 38.toByte(), 126.toByte(), 3.toByte(), 23.toByte(), 175.toByte(), 125.toByte(), 73.toByte(), 129.toByte(), 163.toByte(), 182.toByte(), 121.toByte(), 155.toByte(), 237.toByte(), 101.toByte(), 6.toByte(), 250.toByte(), 220.toByte(), 177.toByte(), 3.toByte(), 12.toByte(), 48.toByte(), 152.toByte(), 215.toByte(), 253.toByte(), 94.toByte(), 142.toByte(), 79.toByte(), 116.toByte(), 159.toByte(), 204.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Payload runs from 16 to 63 inclusive, which is three blocks of 16.
        val payload = values.copyOfRange(16, 64)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        // The key is wiped only once decrypt no longer needs key.bytes.
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        // Trimming means any whitespace at the edges of the plaintext is never returned. The
        // String is typed Any? for Function0.
        return text.trim()
    }
}
