/*
 * Each invocation decrypts the same 32 embedded bytes again and returns the trimmed text; no field
 * stores the result.
 */
package com.alvotia.internal

internal object LazyStringDecryptor16 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(22, 41, -9, 126, 98, -50, -106, -107, 2, -48, -119, -69, -42, 119, 81, -77, -125, 10, 15, -101, 81, -11, 80, -29, -72, -55, 85, 9, -34, -26, -32, 39)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // Splitting at 16 leaves 16 ciphertext bytes for this array.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
