/*
 * Decrypts one 16-byte block from its table under a key from CipherKeyProvider, using the
 * preceding 16 bytes as the iv. The value comes back as trimmed UTF-8 text on every invoke.
 */
package com.alvotia.internal

object EncryptedStringSupplierRomeo2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(67.toByte(), 155.toByte(), 242.toByte(), 164.toByte(), 2.toByte(), 26.toByte(), 119.toByte(), 255.toByte(), 192.toByte(), 242.toByte(), 134.toByte(), 69.toByte(), 206.toByte(), 65.toByte(), 79.toByte(), 129.toByte(), 77.toByte(), 192.toByte(), 122.toByte(), 0.toByte(), 106.toByte(), 78.toByte(), 157.toByte(), 213.toByte(), 210.toByte(), 99.toByte(), 158.toByte(), 181.toByte(), 212.toByte(), 169.toByte(), 221.toByte(), 34.toByte())
        val key = CipherKeyProvider.provide()
        // Bytes 0 to 15 only seed the decryptor and are not part of the ciphertext.
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
