/*
 * Decrypts 48 inline bytes, a 16-byte IV followed by 32 bytes of ciphertext, into a string each
 * time it is invoked.
 */
package com.alvotia.internal

internal object LazyStringDecryptor11 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-98, 83, -116, 45, -65, -11, -125, 94, 2, -112, 18, 82, 23, 102, -99, 8, 80, -23, -38, -49, -73, -105, -110, 26, -100, 64, -57, -45, -57, -56, 93, 76, -86, 20, -64, 108, 63, -39, -97, -87, -7, -14, 21, -3, 111, -121, 54, -93)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // Only the ciphertext part goes to decrypt; the IV is given to the AesDecryptor
        // constructor instead.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
