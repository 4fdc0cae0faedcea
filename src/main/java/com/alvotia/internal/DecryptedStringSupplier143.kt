/*
 * Each call decrypts a 32-byte array made of a 16-byte IV and 16 ciphertext bytes, using a fresh
 * key that is wiped afterwards, and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier143 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(211.toByte(), 93.toByte(), 154.toByte(), 180.toByte(), 93.toByte(), 160.toByte(), 179.toByte(), 148.toByte(), 181.toByte(), 225.toByte(), 106.toByte(), 121.toByte(), 28.toByte(), 152.toByte(), 78.toByte(), 21.toByte(), 107.toByte(), 89.toByte(), 245.toByte(), 125.toByte(), 113.toByte(), 74.toByte(), 221.toByte(), 211.toByte(), 67.toByte(), 160.toByte(), 76.toByte(), 167.toByte(), 64.toByte(), 166.toByte(), 225.toByte(), 226.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        // Bytes 16 to 31 form the 16-byte ciphertext.
        val cipherText = data.copyOfRange(16, 32)
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
