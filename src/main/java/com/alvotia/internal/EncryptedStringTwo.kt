/*
 * Returns text decrypted from the embedded 32-byte array on each invocation, using key bytes that
 * are wiped before the string is built and trimmed.
 */
package com.alvotia.internal

object EncryptedStringTwo : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(58, -13, 68, -10, -102, 114, 24, 69, -92, -72, 41, -101, 29, -120, -101, -51, -84, -4, 98, 47, 34, 104, 113, -33, -45, 40, 19, 75, 37, -88, -115, 58)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End 32 is exclusive and equals the array length, which leaves 16 ciphertext bytes at
        // indices 16 to 31.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
