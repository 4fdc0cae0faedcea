/*
 * Singleton supplier that turns a 48-byte embedded array, 16 bytes of IV then 32 of ciphertext,
 * into trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedTextSupplier07 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -68, -117, -59, -58, -53, -27, -83, -94, -40, -43, 62, 103, -55, 2, 64, -116, -57, -119, 97, -90,
            77, -22, -50, 92, -49, 54, -36, 20, -33, 79, 78, 111, 53, -100, 65, -27, 51, -68, -115, -66, 90, -113,
            112, 84, 32, 34, -30, -128
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // The end index is exclusive; 48 matches encrypted.size, so no trailing bytes are left out
        // of the ciphertext.
        val ciphertext = encrypted.copyOfRange(16, 48)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
