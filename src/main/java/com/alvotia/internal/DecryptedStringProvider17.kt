/*
 * Produces a string on demand from a 64-byte embedded array, splitting off a 16-byte IV and
 * decrypting the remaining 48 bytes with the key from CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider17 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -85, -63, -52, -51, -20, -29, -126, -110, -63, 37, 62, 56, -43, -102, -12, 89, 120, -15, 66, 91, -46, 83, -37, -50, 107, -86, -8, -113, -89, -7, -22, 65, -101, 96, 16, -128, 85, -66, -1, 44, -107, -2, 73, -77, 83, 37, -105, 71, 92, 38, -56, -21, 110, -127, 50, -103, 112, 117, -102, 109, -65, -55, -12, 14
        )
        val secret = CipherKeyProvider.provideSecret()
        // The IV is copied out of the array, leaving the source untouched.
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // Wiping comes only after decrypt has returned its plaintext.
        secret.wipe()
        // Decoded as UTF-8 and trimmed.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
