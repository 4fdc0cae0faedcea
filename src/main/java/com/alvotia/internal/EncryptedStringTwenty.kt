/*
 * Recovers one string per invocation by decrypting the embedded 32-byte array with a per-call
 * secret that is wiped after use.
 */
package com.alvotia.internal

object EncryptedStringTwenty : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(35, -57, 107, 6, -13, -88, -123, -3, 16, 22, -123, -114, -59, -16, 42, 118, -88, 80, -42, -74, -124, -44, -4, 111, -68, 53, -116, 36, -96, 57, 55, 85)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // With an exclusive end of 32, the ciphertext is 16 bytes long.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
