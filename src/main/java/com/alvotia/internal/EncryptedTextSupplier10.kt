/*
 * Decrypts a 32-byte embedded array, a 16-byte IV followed by one 16-byte ciphertext block, into a
 * trimmed String.
 */
package com.alvotia.internal

object EncryptedTextSupplier10 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            54, 110, 125, -118, -105, 111, 23, 57, -15, -47, 28, -71, 61, -120, 47, 49, -34, -77, -5, -29,
            -105, 11, -55, -78, 58, -87, -79, -37, -90, 19, -35, 48
        )

        val key = CipherKeyProvider.provide()
        // copyOfRange returns new arrays, so neither the IV nor the ciphertext shares storage with
        // encrypted.
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
