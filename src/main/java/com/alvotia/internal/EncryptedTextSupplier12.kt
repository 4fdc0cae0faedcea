/*
 * Decrypts a 32-byte embedded array on each invocation and returns the trimmed UTF-8 text, keeping
 * no state between calls.
 */
package com.alvotia.internal

object EncryptedTextSupplier12 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -113, -98, -58, -94, 83, 9, 81, -118, 84, -55, -79, 2, -101, 74, 18, -79, -66, 124, -36, -23, 79,
            -32, -46, -45, -112, -31, 94, -103, 93, -52, -35, -8
        )

        // A key is requested per call rather than stored, and is wiped once decryption finishes.
        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
