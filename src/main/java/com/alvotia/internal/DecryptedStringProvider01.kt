/*
 * Decrypts a fixed byte array into a string on every invoke, with no caching, using the key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider01 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -2, 118, 76, -78, -74, 86, -54, 50, -57, 89, 99, 56, -127, -15, 6, 39, -27, -71, -112, -66, -69, 62, 113, 94, -29, -112, -61, 38, 109, 20, 44, -42
        )
        val secret = CipherKeyProvider.provideSecret()
        // Of the 32 bytes, indices 0 to 15 form the IV and 16 to 31 the 16-byte ciphertext.
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
