/*
 * Rebuilds a string from a 48-byte embedded array on each call, decrypting it with the key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider19 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -31, -67, 28, -123, 100, 118, 68, 69, -101, -53, -34, 100, -105, -3, -39, 39, 3, 38, 92, 91, 2, -118, 54, -7, 58, 4, 74, 127, -110, 86, -10, 39, 64, -60, 74, -116, -35, 93, 61, -110, 95, -119, 106, 57, -121, -71, 86, -69
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // Bytes 16 through 47, 32 in all, form the ciphertext.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // Placed after decrypt so the key is still intact while it is being used.
        secret.wipe()
        // trim strips outer whitespace from the decoded text.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
