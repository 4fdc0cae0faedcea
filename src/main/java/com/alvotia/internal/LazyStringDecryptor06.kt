/*
 * Holds one encrypted constant and returns it as text when invoked, obtaining and wiping a key on
 * every call.
 */
package com.alvotia.internal

internal object LazyStringDecryptor06 : () -> String {
    /** Decrypts the inline (IV||ciphertext) bytes and returns the plaintext. */
    override fun invoke(): String {
        val encrypted = byteArrayOf(63, -50, -89, -79, 127, -98, 94, 51, 60, 94, -54, -26, 4, 37, 53, -10, 49, 11, 22, 25, 35, -19, -38, -1, 112, -79, 92, -84, -69, -28, -93, 56)
        val key = CipherKeyProvider.obtainKey()
        val iv = encrypted.copyOfRange(0, 16)
        // copyOfRange(16, size) yields the 16 ciphertext bytes of this 32-byte array.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plain = AesDecryptor(key.bytes, iv, null).decrypt(cipherText)
        key.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
