/*
 * Recovers one text value from a 64-byte embedded array by decryption with the key from
 * CipherKeyProvider, on every call.
 */
package com.alvotia.internal

object EncryptedTextSupplier16 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -7, 20, 65, -88, 109, 100, 81, -36, -1, -5, 19, -53, 29, -73, 105, 77, -85, 96, 67, -79, -57, -82,
            -24, 94, -108, 25, -39, 110, -4, -101, -58, 90, -117, 27, -74, 37, 46, 26, -96, -34, 12, 83, 63, -24,
            90, 1, 127, -98, -63, 9, -83, -73, -2, 75, -90, -125, 114, 43, 107, -104, -57, -24, 5, -123
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 64)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        // The decrypted bytes become a UTF-8 String, and trim() removes any whitespace at either
        // end before returning.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
