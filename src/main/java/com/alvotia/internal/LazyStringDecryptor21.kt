/*
 * Decrypts 32 inline bytes into a string each time the object is called as a function; 16 bytes
 * are IV and 16 are ciphertext.
 */
package com.alvotia.internal

internal object LazyStringDecryptor21 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-53, 104, -11, -36, -33, 92, 106, -107, 120, 115, 90, 44, -83, 1, 65, 26, -55, 76, 70, -21, -103, 11, -113, -19, 60, 111, -54, 102, 9, 83, 76, -78)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // Whitespace at either end of the plaintext is stripped before returning.
        return String(plain, Charsets.UTF_8).trim()
    }
}
