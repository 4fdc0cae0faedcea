/*
 * Gives back one constant string, decrypted from 32 inline bytes each time the object is invoked
 * as a function.
 */
package com.alvotia.internal

internal object LazyStringDecryptor09 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-18, 75, 95, -27, 18, -46, 26, 86, -124, -99, 123, 101, -58, -36, -18, 105, -83, -128, 4, 43, -80, 16, -94, 41, -123, -17, 114, 38, -63, -48, 97, -103)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        // The key is wiped once plain holds the decrypted bytes; plain itself is not cleared.
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
