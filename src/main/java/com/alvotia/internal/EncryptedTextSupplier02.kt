/*
 * Singleton function object that yields one text value by decrypting a 32-byte array: a 16-byte IV
 * and a single 16-byte ciphertext block.
 */
package com.alvotia.internal

object EncryptedTextSupplier02 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            8, 110, -120, -1, -123, 36, 59, -110, 43, 53, -40, 37, -47, 127, -34, -78, -63, -2, 34, -19, -126,
            42, -127, 126, 62, -64, -118, 27, -101, 31, -100, -120
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        // trim() drops leading and trailing whitespace, so such characters in the decrypted text
        // never reach callers.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
