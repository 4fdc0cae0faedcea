/*
 * Singleton () -> String that decrypts a 64-byte embedded array with the shared key and returns
 * the result trimmed.
 */
package com.alvotia.internal

object EncryptedTextSupplier15 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            77, 62, 102, 22, 118, -1, 39, 85, 71, -72, -109, -90, 65, 45, -35, 46, -120, -68, 39, -67, 29, 127,
            -8, 103, -108, 110, 105, -14, -101, -72, -55, 108, 54, -127, -64, 91, 60, -28, 1, -59, 72, -38, -125,
            -4, 57, 81, 77, 81, -58, 101, -6, 78, 74, -73, 111, -48, 13, 29, -116, 77, -50, 123, 25, 32
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // Bytes 16 to 63 give 48 bytes, three 16-byte blocks; the end 64 equals the array length
        // and must follow it.
        val ciphertext = encrypted.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
