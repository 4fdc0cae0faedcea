/*
 * Returns a string decrypted on every call from a 16-byte IV and a 16-byte ciphertext held in one
 * array.
 */
package com.alvotia.internal

object DecryptedStringProvider21 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -82, -79, 107, -124, -67, 62, 1, -74, 74, 73, 96, 9, 114, 111, -26, -51, -118, 16, -41, 50, -18, 47, 0, -37, -94, 9, -118, 105, -55, 99, 59, 1
        )
        // A new secret is fetched per call, so one call's wipe does not affect the next.
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // The result is trimmed of whitespace at both ends.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
