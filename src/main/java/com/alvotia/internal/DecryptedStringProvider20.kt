/*
 * Decrypts its 32-byte constant into a string whenever it is invoked, using the key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider20 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            109, 39, 32, -92, 74, 103, 56, 100, -84, -109, 71, -89, -96, -49, -96, 24, -94, -70, 59, -120, -119, -33, -54, 55, 74, -90, 99, 54, -16, -1, 20, -78
        )
        val secret = CipherKeyProvider.provideSecret()
        // The first 16 bytes serve as the IV.
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // The secret is wiped once the plaintext bytes have been produced.
        secret.wipe()
        // UTF-8 decoding, then trimming of leading and trailing whitespace.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
