/*
 * Decrypts fixed bytes into a string per call, taking the first 16 bytes as the IV.
 */
package com.alvotia.internal

object DecryptedStringProvider13 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            56, 32, 51, 101, -39, 39, 107, 122, -55, 56, -125, -93, -75, -22, -101, 68, 35, -55, -110, 45, -41, 13, 63, 80, 102, 121, 14, -120, 4, 1, -124, 26
        )
        // The secret is requested on every call and wiped after the plaintext is obtained.
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // UTF-8 decoding, then trimming of surrounding whitespace, gives the returned value.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
