/*
 * Decrypts a 32-byte embedded array, a 16-byte IV and one ciphertext block, into trimmed text each
 * time it is invoked.
 */
package com.alvotia.internal

object EncryptedTextSupplier17 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -93, -31, 22, -35, -15, -19, 57, 101, 20, -36, 65, -13, 96, 124, 69, 72, -80, -117, 114, -89, 81,
            -9, -59, 102, 13, 72, -28, -82, 17, 74, 100, -59
        )

        // Fetched inside invoke, so each call holds its own key and wipes it afterwards.
        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
