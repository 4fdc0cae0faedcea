/*
 * Produces one text value by splitting a 48-byte array into IV and ciphertext and decrypting it
 * with the shared key.
 */
package com.alvotia.internal

object EncryptedTextSupplier05 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -18, 103, 20, 27, -18, -58, 107, 102, 48, 63, -72, -56, 18, 10, -24, -44, -27, -13, 98, 15, -52,
            -52, -107, 102, 125, 44, -75, -87, -87, -73, -123, 26, 80, -45, -82, 112, 43, -34, 42, 80, -124, 99,
            -25, -37, 52, 26, -15, 19
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        // Comes after decrypt because the decryptor was built from key.bytes; moving it earlier
        // would run decryption after the key is wiped.
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
