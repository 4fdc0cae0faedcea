/*
 * Implements () -> String, so callers get the plaintext by invoking the object like a function;
 * each call decrypts 32 inline bytes anew.
 */
package com.alvotia.internal

internal object LazyStringDecryptor04 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(115, -31, -118, -124, 51, -43, 101, -7, -96, 110, 69, -5, 77, 45, 45, -76, 28, 65, 82, -98, 69, -55, -114, -28, -66, -100, -5, 43, 58, 20, 89, 82)
        val key = CipherKeyProvider.obtainKey()
        // Bytes 0 to 15 become the IV; the end index of copyOfRange is exclusive.
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
