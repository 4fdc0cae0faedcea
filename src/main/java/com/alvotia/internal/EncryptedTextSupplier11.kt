/*
 * Yields one text value by decrypting a 32-byte embedded array with the key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedTextSupplier11 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -46, 85, 42, -18, -73, -122, -67, -105, 61, -13, 0, 5, -108, 87, 96, 58, 72, 109, -11, -9, 94, -13,
            -43, -21, 47, -95, -68, 83, 42, 57, 52, 90
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        // Decoding treats the plaintext as UTF-8; trim() then strips whitespace from both ends, so
        // the result may be shorter than the decoded text.
        return String(plaintext, Charsets.UTF_8).trim()
    }
}
