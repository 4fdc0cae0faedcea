/*
 * Yields a text value by decrypting a 32-byte embedded array, IV first, with a key fetched from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedTextSupplier20 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            5, -105, -109, -106, 31, -83, -43, -127, -21, -24, 74, 46, -120, -106, -54, -109, 114, -99, 118,
            -53, 6, 124, -17, -117, -97, 13, 66, -29, 127, -38, -21, -89
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        // Follows decrypt because the decryptor was built from key.bytes; wiping earlier would run
        // decryption on a wiped key.
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
