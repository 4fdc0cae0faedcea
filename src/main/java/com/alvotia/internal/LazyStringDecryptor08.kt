/*
 * Decrypts an inline 32-byte IV-plus-ciphertext array on demand and returns the trimmed UTF-8
 * text.
 */
package com.alvotia.internal

internal object LazyStringDecryptor08 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(5, -107, -21, 43, -3, -72, 71, -46, 44, -101, -46, 29, -12, -64, -90, 78, 103, -112, 25, 23, 7, -56, 104, -26, -62, 85, -83, -72, -8, -59, 21, 122)
        // A key is fetched per call rather than held in a field, so this object keeps no state
        // between invocations.
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
