/*
 * Decrypts a 48-byte embedded array with the shared key each time it is invoked and returns the
 * trimmed text; nothing is cached.
 */
package com.alvotia.internal

object EncryptedTextSupplier01 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -103, -111, -55, 108, 17, -101, 85, -60, -58, -79, -78, -50, -3, -116, 44, -24, 83, 120, 88, 61,
            58, 11, -8, -104, -114, -86, -8, -58, 71, 53, 23, -30, 1, 71, 25, 64, 67, 51, 14, 29, -47, -99, -75, 84,
            -11, -69, -9, -94
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // The exclusive end 48 equals the array length, giving 32 ciphertext bytes; it must track
        // any change to the array.
        val ciphertext = encrypted.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
