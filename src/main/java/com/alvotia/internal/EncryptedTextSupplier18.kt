/*
 * Produces text by decrypting a 48-byte embedded array; the IV and ciphertext are copied out
 * before the shared key is used.
 */
package com.alvotia.internal

object EncryptedTextSupplier18 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -13, -55, 120, -41, -112, -70, -96, 57, 18, -112, 104, -108, 1, -54, 30, 58, -39, -118, -28, 27,
            91, -60, 34, 55, 75, -2, -65, -44, -66, -103, -81, 53, -30, -30, -49, -34, -45, 84, 42, 49, -57, 116,
            15, 4, 47, 66, 110, 114
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // The 32 bytes from 16 up to the array's length of 48 are the ciphertext, two 16-byte
        // blocks.
        val ciphertext = encrypted.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
