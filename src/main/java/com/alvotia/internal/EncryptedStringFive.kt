/*
 * Produces a string on every call by splitting the embedded array into IV and ciphertext and
 * decrypting with a per-call secret.
 */
package com.alvotia.internal

object EncryptedStringFive : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(64, -75, -69, -121, -67, 59, 36, 78, -41, 18, -123, 5, -113, -113, 71, 88, 24, -32, 116, -57, -39, -97, 44, 98, 116, -121, 87, 100, -37, -107, -122, 107, -59, 29, -63, 62, 104, 46, -116, 78, -85, 55, -128, -9, -71, 10, 109, 53)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End 48 equals the array size, so 32 bytes of ciphertext follow the 16-byte IV.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        // Trim drops leading and trailing whitespace from the decoded text.
        return String(plain, Charsets.UTF_8).trim()
    }
}
