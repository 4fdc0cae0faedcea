/*
 * Rebuilds a trimmed UTF-8 string from a 32-byte embedded array each time it is invoked.
 */
package com.alvotia.internal

object DecryptedStringProvider14 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -56, -54, 79, 102, 42, -59, -121, -6, -12, -13, 68, 80, 53, 42, 2, 77, -32, 78, -60, 82, 61, -32, 27, -91, 12, 23, 8, -30, 4, -21, 73, 39
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // The 16 bytes after the IV form the ciphertext.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // Wiped only after decrypt, since AesDecryptor receives secret.bytes.
        secret.wipe()
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
