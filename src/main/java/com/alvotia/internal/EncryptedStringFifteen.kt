/*
 * Decrypts the 32-byte embedded array on each call and returns the result trimmed. The secret's
 * bytes are wiped before the string is built.
 */
package com.alvotia.internal

object EncryptedStringFifteen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-92, 49, -36, 35, -17, 17, -78, -11, 118, -27, 75, 16, 82, 0, -54, -90, -32, -5, 40, 64, -39, -14, -121, 55, -30, 13, 89, -56, -38, 64, -97, 22)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // With an exclusive end of 32, the ciphertext is the 16 bytes at indices 16 to 31.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
