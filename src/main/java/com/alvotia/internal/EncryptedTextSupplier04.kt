/*
 * Decrypts a 64-byte embedded array, IV first, into a trimmed String, fetching the key fresh from
 * CipherKeyProvider on each call.
 */
package com.alvotia.internal

object EncryptedTextSupplier04 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            115, -120, -120, 4, -75, -126, 15, -31, -122, 102, -76, -110, -57, 63, 77, -22, 39, -15, -121, -45,
            -17, -120, -66, 125, -107, -22, -52, -8, 72, 69, 118, 126, -61, -84, -26, 90, 3, 75, -97, 96, 64, 84,
            -112, 58, 65, -53, 24, -74, -40, 6, 96, -102, -124, 79, 26, 3, 102, 125, -107, 41, 103, 62, 20, 89
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // Bytes 16 through 63 form 48 bytes of ciphertext, three 16-byte blocks, ending exactly at
        // the array's length.
        val ciphertext = encrypted.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
