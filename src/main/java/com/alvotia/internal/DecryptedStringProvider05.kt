/*
 * Decrypts a 32-byte embedded array on every invoke and returns the UTF-8 text, trimmed.
 */
package com.alvotia.internal

object DecryptedStringProvider05 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -42, 65, -116, 39, -127, 49, 80, 75, 16, -127, -64, -94, 87, 79, -79, -108, 71, -78, 76, 46, 54, 122, 3, -87, 107, 113, 121, -91, 92, 4, 61, 23
        )
        val secret = CipherKeyProvider.provideSecret()
        // The IV is always the first 16 bytes, copied out so the source array is never changed.
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // Wiping happens only after the plaintext bytes are in hand.
        secret.wipe()
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
