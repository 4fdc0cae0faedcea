/*
 * Produces a string by splitting 32 embedded bytes into IV and ciphertext and decrypting them with
 * a provider-supplied key.
 */
package com.alvotia.internal

internal object LazyStringDecryptor07 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(-1, 31, -53, -79, 10, -37, 109, -64, -127, 13, 90, -12, -67, -23, 92, 108, -16, -20, -15, 32, 103, 89, -38, -8, -45, -104, 107, -98, 69, -48, 99, 13)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        // UTF-8 decoding happens before trim, so whitespace is removed from characters, not raw
        // bytes.
        return String(plain, Charsets.UTF_8).trim()
    }
}
