/*
 * Turns a 48-byte inline array into a string: the first 16 bytes are the IV, the next 32 the
 * ciphertext.
 */
package com.alvotia.internal

internal object LazyStringDecryptor19 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-46, -55, -111, -35, 95, 62, 101, 114, 59, 10, -10, -99, 82, -45, 78, 82, 120, -25, -38, 78, -51, -53, -18, 93, 48, -101, 38, 91, -99, 91, 82, -103, 102, -32, -28, 25, 33, -79, -10, -100, 81, 49, 13, 0, -60, 25, -46, -22)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        // AesDecryptor is built per call from the key bytes and this IV, with null as its third
        // argument.
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
