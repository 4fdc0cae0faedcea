/*
 * Maps 32 inline encrypted bytes to their plaintext string whenever the object is called, using a
 * key obtained and wiped within that call.
 */
package com.alvotia.internal

internal object LazyStringDecryptor14 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-40, -39, -17, 93, 81, -7, 6, 10, 113, -13, 116, 76, 46, 40, 72, -38, 73, 21, 23, -6, -21, -103, 54, 110, 114, 43, -22, -65, 43, -26, 58, -64)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // The String constructor is given UTF-8 explicitly, so the platform default charset plays
        // no part.
        return String(plain, Charsets.UTF_8).trim()
    }
}
