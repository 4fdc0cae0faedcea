/*
 * Turns a 32-byte embedded array, IV then ciphertext, into a String by decrypting it with the
 * shared key.
 */
package com.alvotia.internal

object EncryptedTextSupplier13 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            118, 100, 109, 72, -123, 78, -19, -58, 10, 82, 77, -53, 48, 82, -38, -31, 110, -77, 106, -93, 47,
            17, -85, 47, -20, -41, 40, 111, 19, -27, -123, 9
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // 16 to 32 selects the single ciphertext block; the end must equal the array length of 32.
        val ciphertext = encrypted.copyOfRange(16, 32)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
