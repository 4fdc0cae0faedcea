/*
 * Decrypts a 48-byte embedded array with the shared key into text; the key is obtained and wiped
 * within each call.
 */
package com.alvotia.internal

object EncryptedTextSupplier09 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            98, 11, -107, 35, 24, 108, -112, 63, 2, 15, -62, 60, -55, -16, -25, -49, -59, 15, -24, -58, -88,
            87, 86, 3, 41, -98, 17, 46, -21, 60, 98, 3, -77, -101, -47, 1, -105, 93, 9, 24, -53, 98, 53, 50, -124,
            -122, -7, 29
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // 48 is the array length, giving two 16-byte ciphertext blocks; adding or removing bytes
        // requires updating this bound.
        val ciphertext = encrypted.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
