/*
 * Turns 48 embedded bytes into a string: the first 16 serve as IV, the remaining 32 are decrypted
 * with a freshly obtained key.
 */
package com.alvotia.internal

internal object LazyStringDecryptor03 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(10, 2, 74, 22, -35, 107, 36, 95, 51, 111, -3, 51, 64, -33, 102, -102, -102, -101, 61, 20, 74, -116, -53, 47, 7, -60, -97, -54, -92, -72, -79, -69, -46, 51, 45, 6, -107, 95, 13, 91, -9, 116, 72, -41, -2, 114, -62, 47)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        // Wipe is placed after decrypt, so key.bytes is untouched while the AesDecryptor built
        // from it runs.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
