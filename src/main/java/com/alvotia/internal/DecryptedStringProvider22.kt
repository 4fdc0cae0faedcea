/*
 * Produces a string from a 48-byte constant on each invoke, with the key taken from
 * CipherKeyProvider and wiped after decrypting.
 */
package com.alvotia.internal

object DecryptedStringProvider22 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -49, -10, -42, 121, -76, 33, -95, 94, 29, 74, 0, -123, 84, 68, 30, -71, 87, -103, -56, -110, 100, 30, 9, 1, -79, 84, -15, -10, 114, -44, -30, 107, 84, 96, 11, 123, 56, -15, 101, -62, 102, 115, -58, -106, -9, -116, 26, -58
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // After the 16-byte IV, 32 bytes of ciphertext remain.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // Wiping comes after decrypt so that AesDecryptor can still use secret.bytes.
        secret.wipe()
        // UTF-8 decoding, with outer whitespace trimmed.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
