/*
 * Returns a fixed string held as 48 encrypted bytes, repeating key retrieval, decryption and key
 * wiping on every call.
 */
package com.alvotia.internal

internal object LazyStringDecryptor12 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        // Layout is IV then ciphertext: 48 bytes here give a 16-byte IV and 32 bytes to decrypt.
        val encrypted = byteArrayOf(-50, 113, -101, 83, 14, -20, 63, -23, -113, 2, -68, 86, -95, 84, 127, -112, -29, 103, -13, 90, -73, 13, 13, -60, -7, -112, -112, 23, 31, -40, -51, -122, -35, 44, -20, -104, 14, -29, -1, 0, 33, 70, -106, 108, -41, 48, -102, 66)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
