/*
 * Decrypts the embedded array each time it is invoked, using a per-call secret that is wiped once
 * decryption returns, and returns the trimmed text.
 */
package com.alvotia.internal

object EncryptedStringSixteen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(50, -90, -40, -60, 23, -39, 64, 13, 100, -107, -25, 95, -50, 98, 67, -121, -47, -97, -27, -33, 93, 4, -12, 97, -75, 1, 3, -113, 25, 48, -87, 10)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // With exclusive end 32 and a 32-byte array, 16 ciphertext bytes follow the IV.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
