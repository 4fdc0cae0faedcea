/*
 * Returns one fixed text held as encrypted bytes: each call obtains a key, splits IV from
 * ciphertext, decrypts, wipes the key and trims the result.
 */
package com.alvotia.internal

internal object LazyStringDecryptor01 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-60, -83, 4, -56, -98, 77, -60, -49, 89, -91, 82, -12, 36, -62, -98, 96, -100, -80, -101, 98, 70, 49, 4, -12, 25, 48, 94, 95, 111, -71, -31, -80)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // Here 32 bytes split into a 16-byte IV and 16 bytes of ciphertext.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
