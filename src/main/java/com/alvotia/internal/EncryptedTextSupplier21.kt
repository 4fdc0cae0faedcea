/*
 * Decrypts a 48-byte embedded array into trimmed text on every call, with the first 16 bytes as IV
 * and the other 32 as ciphertext.
 */
package com.alvotia.internal

object EncryptedTextSupplier21 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -20, -72, 69, 66, -48, 37, -15, 116, 33, 63, 106, 115, -10, 33, -76, -27, -38, 103, -86, -34, -10,
            -32, 60, 75, 60, -14, 1, -74, -89, -58, -35, -4, -59, -127, -66, -61, -21, 71, -89, -24, 62, 31, 0, -85,
            -29, -124, -45, -83
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // The bound 48 matches encrypted.size; a larger value throws, a smaller one drops trailing
        // ciphertext.
        val ciphertext = encrypted.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
