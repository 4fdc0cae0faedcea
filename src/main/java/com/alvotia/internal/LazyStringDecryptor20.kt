/*
 * Returns a constant string by decrypting 48 embedded bytes with a key from CipherKeyProvider,
 * wiping the key, and trimming the UTF-8 result.
 */
package com.alvotia.internal

internal object LazyStringDecryptor20 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(20, -63, 110, -86, 42, 124, -17, 113, 92, -24, 30, 106, -56, -12, 106, 101, -85, -78, 74, 9, -99, -120, -68, -6, -77, -96, -16, 94, -80, -52, -16, 46, 123, -37, -16, -77, -119, 10, 106, 93, 48, 114, -54, -59, 53, 98, 18, 121)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // With 48 bytes in total, the ciphertext slice is 32 bytes long.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
