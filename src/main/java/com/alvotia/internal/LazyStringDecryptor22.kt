/*
 * Decrypts an 80-byte inline array, a 16-byte IV plus 64 bytes of ciphertext, into a string; the
 * key is obtained, used once and wiped within each call.
 */
package com.alvotia.internal

internal object LazyStringDecryptor22 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-64, 69, 82, 21, 76, -94, -128, 2, 15, -114, 32, 28, 54, -109, -20, -102, 71, 16, -7, 84, 126, 81, -46, 104, -106, 33, 24, 119, -23, -23, -55, 87, -26, 29, 82, 29, 26, 62, 63, 51, -86, -75, -34, -114, 2, -41, 67, -27, 112, 109, -126, 80, 17, -110, 28, 40, -76, 70, -96, -81, 110, 64, 10, 107, 77, -26, 27, -27, -125, -18, 48, -19, -67, 103, -75, 37, -40, 38, 0, 77)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // copyOfRange(16, 80) here yields 64 ciphertext bytes; the IV slice is not part of the
        // data decrypted.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
