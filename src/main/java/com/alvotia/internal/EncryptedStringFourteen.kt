/*
 * Each call decrypts the embedded 32-byte array with a newly requested secret, then wipes it. The
 * trimmed UTF-8 result is returned.
 */
package com.alvotia.internal

object EncryptedStringFourteen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-99, -102, 110, -67, 103, -111, -91, -110, 81, 82, -114, 35, -14, 20, 53, -10, 33, 117, -14, -122, 21, -48, -31, 92, -76, -26, -119, -66, 109, 23, -34, 64)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // With an exclusive end of 32, the ciphertext is indices 16 to 31, 16 bytes in all.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
