/*
 * Returns text decrypted from a 32-byte embedded array using the shared key, repeating the whole
 * decryption on each call.
 */
package com.alvotia.internal

object EncryptedTextSupplier08 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            26, 86, 117, 107, 28, -13, -6, -125, 70, 124, 54, 107, 42, 37, -91, 114, 91, 41, -108, -96, 57, 19,
            -43, 120, 2, 29, 85, -80, -38, 126, 99, -96
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // Only one 16-byte block remains after the IV, so the ciphertext is bytes 16 to 31.
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
