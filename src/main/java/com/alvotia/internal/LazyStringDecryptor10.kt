/*
 * Recovers a single string from 32 embedded bytes, 16 of IV and 16 of ciphertext, decrypted with a
 * key obtained per call.
 */
package com.alvotia.internal

internal object LazyStringDecryptor10 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(96, 44, 69, 127, 12, 115, -76, -78, -49, 80, 78, 117, 15, -39, 82, -75, 123, 80, -75, 77, 45, 33, 97, 117, -116, 48, -76, 19, 93, 97, -32, -9)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // Leading or trailing whitespace in the decrypted text never reaches callers.
        return String(plain, Charsets.UTF_8).trim()
    }
}
