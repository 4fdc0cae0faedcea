/*
 * Decrypts an embedded array into a string on each call, getting the key from CipherKeyProvider
 * and wiping it afterwards.
 */
package com.alvotia.internal

object DecryptedStringProvider09 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -75, 46, -62, 32, -9, -61, 38, -49, -13, -114, 33, 27, -31, -80, 92, 58, -107, 0, -50, 97, 5, -113, 43, -97, 36, 79, 114, -50, 69, -26, 66, 63
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // Everything after byte 15, here 16 bytes, is passed to decrypt as ciphertext.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // Decoding uses UTF-8, and trim removes whitespace at the ends.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
