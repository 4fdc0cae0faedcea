/*
 * Returns text decrypted on every invoke from a 32-byte array, with a key taken from
 * CipherKeyProvider. The array is 16 bytes of IV followed by 16 bytes of ciphertext.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier032 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(164.toByte(), 129.toByte(), 197.toByte(), 87.toByte(), 88.toByte(), 86.toByte(), 52.toByte(), 59.toByte(), 155.toByte(), 168.toByte(), 239.toByte(), 152.toByte(), 83.toByte(), 207.toByte(), 1.toByte(), 125.toByte(), 95.toByte(), 161.toByte(), 210.toByte(), 108.toByte(), 156.toByte(), 171.toByte(), 39.toByte(), 255.toByte(), 42.toByte(), 236.toByte(), 36.toByte(), 2.toByte(), 158.toByte(), 63.toByte(), 155.toByte(), 103.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // Indices 16 until 32 give exactly 16 ciphertext bytes, which is everything after the IV.
        val cipherText = data.copyOfRange(16, 32)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
