/*
 * Turns the 32-byte constant into a string: 16 bytes of iv, one 16-byte ciphertext block, and a
 * key from CipherKeyProvider go through AesDecryptor. The result is then decoded and trimmed.
 * Nothing is memoised.
 */
package com.alvotia.internal

object EncryptedStringSupplierGolf2 : Function0<Any?> {
    override fun invoke(): Any? {
        val values = byteArrayOf(10.toByte(), 99.toByte(), 89.toByte(), 145.toByte(), 103.toByte(), 239.toByte(), 228.toByte(), 106.toByte(), 130.toByte(), 217.toByte(), 181.toByte(), 82.toByte(), 53.toByte(), 68.toByte(), 60.toByte(), 76.toByte(), 209.toByte(), 182.toByte(), 152.toByte(), 12.toByte(), 186.toByte(), 195.toByte(), 176.toByte(), 125.toByte(), 208.toByte(), 110.toByte(), 203.toByte(), 80.toByte(), 189.toByte(), 123.toByte(), 20.toByte(), 28.toByte())
        val key = CipherKeyProvider.provide()
        val iv = values.copyOfRange(0, 16)
        val payload = values.copyOfRange(16, 32)
        val decrypted = AesDecryptor(key.bytes, iv, null).decrypt(payload)
        key.wipe()
        val text = String(decrypted, Charsets.UTF_8)
        // Whitespace at either end is dropped, and the value is typed Any? only to satisfy
        // Function0.
        return text.trim()
    }
}
