/*
 * Decrypts its fixed bytes into a trimmed UTF-8 string whenever invoked, using the key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider07 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            51, 109, 95, 96, -24, 8, -81, -31, -43, -45, -60, -107, -104, 48, 1, 2, 80, 43, -34, -84, 91, 113, -82, -8, 94, -41, 104, 1, 17, -37, 65, -29
        )
        // A fresh secret is fetched per call and wiped after the decrypt below.
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // trim strips whitespace at both ends of the decoded text.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
