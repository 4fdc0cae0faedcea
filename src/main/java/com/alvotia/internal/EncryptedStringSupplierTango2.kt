/*
 * Turns its 32-byte constant into a string: the first half is the iv, the second half is a single
 * ciphertext block. Decryption uses a key obtained fresh on each call, and the result is trimmed.
 */
package com.alvotia.internal

object EncryptedStringSupplierTango2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(232.toByte(), 168.toByte(), 83.toByte(), 114.toByte(), 50.toByte(), 189.toByte(), 165.toByte(), 125.toByte(), 131.toByte(), 111.toByte(), 242.toByte(), 6.toByte(), 160.toByte(), 86.toByte(), 182.toByte(), 152.toByte(), 90.toByte(), 65.toByte(), 119.toByte(), 106.toByte(), 142.toByte(), 198.toByte(), 82.toByte(), 40.toByte(), 121.toByte(), 56.toByte(), 44.toByte(), 238.toByte(), 92.toByte(), 189.toByte(), 165.toByte(), 202.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        // Indices 16 to 31. A table shorter than 32 bytes would make copyOfRange throw.
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        return text.trim()
    }
}
