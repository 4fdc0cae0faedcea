/*
 * Decrypts an 80-byte embedded array into text; being a () -> String object, it can be passed
 * wherever a text-producing function is expected.
 */
package com.alvotia.internal

object EncryptedTextSupplier03 : () -> String {

    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext
        val encrypted = byteArrayOf(
            -50, -107, 99, 48, 59, 119, 55, -68, 56, -106, -14, -5, -76, -128, -123, -29, 23, -103, 19, -118,
            72, 116, -104, -7, -3, -48, -1, 38, -108, 78, 109, 41, -84, -21, -32, -102, -7, -30, 56, 103, 4, 121,
            102, -5, 123, -33, 123, 92, 126, 56, -96, 13, -114, -108, 110, 91, 26, -125, -115, -97, 49, -87, 80, 0,
            -110, -123, 67, -76, -70, -24, 6, 50, -58, 116, 39, -99, 55, 0, 23, 36
        )

        val key = CipherKeyProvider.provide()
        val iv = encrypted.copyOfRange(0, 16)
        // 16 to 80 (exclusive) takes 64 bytes, four 16-byte blocks; a smaller end would silently
        // drop bytes and a larger one would throw.
        val ciphertext = encrypted.copyOfRange(16, 80)

        val decryptor = AesDecryptor(key.bytes, iv, null)
        val plaintext = decryptor.decrypt(ciphertext)
        key.wipe()

        return String(plaintext, Charsets.UTF_8).trim()
    }
}
