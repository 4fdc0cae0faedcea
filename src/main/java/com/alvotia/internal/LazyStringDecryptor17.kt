/*
 * Produces a string from 48 inline bytes by peeling off a 16-byte IV and decrypting the remaining
 * 32 with a freshly obtained key.
 */
package com.alvotia.internal

internal object LazyStringDecryptor17 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-112, -30, 91, -43, -70, 76, 33, -22, 56, 31, -120, -97, -110, 54, 114, 2, 54, -113, -95, -97, 127, -111, 119, -41, 20, 46, -7, -46, 15, -2, -98, 26, -28, 116, -10, 21, -25, 114, 117, -10, -37, 88, 33, -45, 125, -23, -95, 13)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // The decoded text is trimmed, so surrounding whitespace from the decrypted bytes is
        // dropped.
        return String(plain, Charsets.UTF_8).trim()
    }
}
