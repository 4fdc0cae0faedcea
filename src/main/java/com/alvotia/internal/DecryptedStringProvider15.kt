/*
 * Turns an embedded IV and ciphertext into a string on every invoke, using the key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider15 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -12, 61, -69, -36, 23, -68, -78, -40, -13, 87, -57, -21, -27, 85, 17, -106, -108, 8, -110, 23, 28, -42, 18, -72, 4, 78, 83, -104, 24, 61, 91, -46
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // With 32 bytes in total, the ciphertext here is 16 bytes long.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // Outer whitespace is trimmed from the decoded UTF-8 text.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
