/*
 * Yields a fixed string by decrypting 48 inline bytes with the key from CipherKeyProvider, then
 * wiping that key and trimming whitespace.
 */
package com.alvotia.internal

internal object LazyStringDecryptor05 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(43, 66, 31, -4, -53, 89, -105, -17, 95, -108, -70, 5, -36, -9, -76, -125, 66, -36, -15, -46, -126, 115, -40, 63, 10, 127, 125, -54, 12, -49, -97, -32, 34, 26, 18, 6, -55, 3, -1, -42, 77, -7, 80, 22, 64, -32, 20, -1)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // Everything after the 16-byte IV, here 32 bytes, is ciphertext; an array shorter than 16
        // bytes would make copyOfRange throw.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
