/*
 * Decrypts a built-in 32-byte blob into a string on each call; nothing is cached, so every
 * invocation repeats key retrieval and decryption.
 */
package com.alvotia.internal

internal object LazyStringDecryptor02 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-72, 14, -41, 107, 90, 31, 18, 34, -91, -127, 18, -87, -114, -3, -125, 32, 107, 92, 51, 5, -111, 76, -15, -76, -70, -79, -47, -83, -50, 70, 27, -71)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // trim drops leading and trailing whitespace from the decrypted text before it is
        // returned.
        return String(plain, Charsets.UTF_8).trim()
    }
}
