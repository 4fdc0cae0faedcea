/*
 * Each call splits the embedded array into IV and ciphertext, decrypts with CipherKeyProvider key
 * bytes, and returns trimmed UTF-8 text after wiping them.
 */
package com.alvotia.internal

object EncryptedStringTwelve : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(114, 70, -82, -35, -92, -12, 20, -114, 29, 95, 104, 32, -34, -32, 46, -109, 40, -100, -127, 93, 120, 44, -81, -111, 48, 86, -59, 120, 4, 62, 81, 97)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // Exclusive end 32 equals the array length, leaving indices 16 to 31 as the ciphertext.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
