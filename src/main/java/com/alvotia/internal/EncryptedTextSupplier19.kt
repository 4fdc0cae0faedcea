/*
 * Decrypts a 32-byte embedded array with the shared key and returns the trimmed UTF-8 text,
 * repeating the work on each call.
 */
package com.alvotia.internal

object EncryptedTextSupplier19 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            22, -79, -100, 88, 60, 49, -19, 19, 43, -124, -33, 93, -20, 80, -107, 90, -69, 107, -3, 53, 105,
            95, 32, -64, -50, 30, 112, 58, 20, 76, 20, -113
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // With 32 bytes total, 16 remain after the IV, one ciphertext block.
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
