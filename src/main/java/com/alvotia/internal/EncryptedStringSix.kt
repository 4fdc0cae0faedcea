/*
 * Each invocation recovers one string: the array's first 16 bytes are the IV, the remaining 16 are
 * decrypted, and the secret is then wiped.
 */
package com.alvotia.internal

object EncryptedStringSix : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-51, -116, -71, -91, 31, -39, -67, 7, -28, -104, -85, -17, -57, -86, -18, 83, -91, 31, 73, -16, -58, -40, 89, -93, -116, -113, -31, -110, 113, 74, -51, 64)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // Exclusive end 32 equals the array length, so indices 16 to 31 form the ciphertext.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
