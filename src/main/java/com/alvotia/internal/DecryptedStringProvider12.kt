/*
 * Returns a string decrypted on demand from a 48-byte constant, with the key supplied by
 * CipherKeyProvider and wiped after use.
 */
package com.alvotia.internal

object DecryptedStringProvider12 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            14, -9, 20, 27, -112, -34, -3, 61, -52, 25, -93, -108, 81, -19, -105, -3, -4, 38, 16, -28, 36, -43, 10, -38, 108, 9, -65, 63, 40, -57, 79, -118, 9, 6, 120, 123, 58, -92, -106, -46, 6, 116, -53, 24, 107, -42, -56, 115
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // With a 48-byte array, this leaves 32 bytes of ciphertext after the IV.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // trim can shorten the result if the decoded text has whitespace at its edges.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
