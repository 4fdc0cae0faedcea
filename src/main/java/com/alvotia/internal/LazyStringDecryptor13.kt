/*
 * Decrypts 64 embedded bytes, 16 of IV and 48 of ciphertext, into a UTF-8 string trimmed of
 * surrounding whitespace; the key is wiped after use and each call redoes the work.
 */
package com.alvotia.internal

internal object LazyStringDecryptor13 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(27, -78, -12, -109, -106, -89, -85, -126, 13, 71, 101, -72, 59, -27, 38, 40, -43, 105, -78, -40, 53, 106, 105, -90, 36, 85, 109, 86, 27, -108, 70, -11, 68, -88, 41, -98, 119, -115, -96, 19, 75, 107, -54, -89, 56, 51, -34, 94, -11, -101, -15, 40, -17, -85, 5, -50, -104, -98, -51, -46, -108, 17, 29, -11)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // For this 64-byte array, copyOfRange(16, 64) gives 48 ciphertext bytes.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
