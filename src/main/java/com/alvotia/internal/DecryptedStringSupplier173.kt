/*
 * Each invoke decrypts 16 ciphertext bytes that follow a 16-byte IV in a 32-byte array. It uses a
 * key from CipherKeyProvider, wipes the key and returns the UTF-8 text without surrounding
 * whitespace.
 */
package com.alvotia.internal

internal object DecryptedStringSupplier173 : () -> String {
    override fun invoke(): String {
        val data = byteArrayOf(241.toByte(), 34.toByte(), 74.toByte(), 197.toByte(), 145.toByte(), 226.toByte(), 107.toByte(), 130.toByte(), 70.toByte(), 206.toByte(), 205.toByte(), 234.toByte(), 218.toByte(), 177.toByte(), 216.toByte(), 57.toByte(), 182.toByte(), 165.toByte(), 113.toByte(), 47.toByte(), 125.toByte(), 45.toByte(), 235.toByte(), 75.toByte(), 130.toByte(), 30.toByte(), 145.toByte(), 231.toByte(), 139.toByte(), 108.toByte(), 215.toByte(), 248.toByte())
        val key = CipherKeyProvider.obtainKey()
        val iv = data.copyOfRange(0, 16)
        val cipherText = data.copyOfRange(16, 32)
        // AesDecryptor receives the raw key bytes, the IV slice and null.
        val plaintext = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
