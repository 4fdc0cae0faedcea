/*
 * Produces a string by decrypting its embedded bytes with the key from CipherKeyProvider and
 * decoding them as UTF-8.
 */
package com.alvotia.internal

object DecryptedStringProvider03 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            18, -12, -5, 44, 79, 49, 12, 52, 115, -111, 83, -30, -69, -11, 83, 34, -40, 67, -115, 83, -115, -79, -107, -24, 61, -63, 7, -44, 47, 53, -106, -10, 83, 107, -116, 67, 38, 94, 102, 16, 84, -109, -76, 22, 75, 92, -105, 42
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // The 48-byte array leaves a 32-byte ciphertext after the 16-byte IV.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // trim drops leading and trailing whitespace, so the result can be shorter than the
        // decoded bytes.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
