/*
 * Yields a string by splitting a 32-byte constant into a 16-byte IV and a 16-byte ciphertext and
 * decrypting it.
 */
package com.alvotia.internal

object DecryptedStringProvider08 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -40, 27, 93, -46, 66, 85, -13, -58, 9, -10, -20, -4, 90, 3, -84, 62, -37, 119, -89, 11, -95, 11, -109, 85, 34, 81, 62, 34, -64, 24, 126, -68
        )
        // The secret's bytes go to AesDecryptor and are wiped once decrypt returns.
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // Decoded as UTF-8, with outer whitespace trimmed.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
