/*
 * Decrypts a fixed 48-byte array into a String each time it is invoked, with a fresh key obtained
 * from CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedTextSupplier06 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -17, 74, 126, -12, -103, 25, 45, -17, -45, 64, -118, -114, -63, -52, -52, -66, -58, 20, -62, -34,
            34, -51, -122, -49, 75, -50, -50, -78, 26, 67, 45, 2, 47, -19, -19, 53, 118, -75, -84, -107, -118, -23,
            -115, 64, 26, -107, 3, 80
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        // Bytes are read as UTF-8 and then trimmed, so any edge whitespace in the decrypted text
        // is removed before returning.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
