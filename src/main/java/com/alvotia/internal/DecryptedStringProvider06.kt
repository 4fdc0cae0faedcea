/*
 * Returns a string rebuilt on each call from an embedded IV and ciphertext, using the key from
 * CipherKeyProvider.
 */
package com.alvotia.internal

object DecryptedStringProvider06 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            76, 32, -64, 22, -111, -128, -100, 48, -60, -106, 66, 80, -62, 117, 32, -15, 123, -102, -111, -51, 50, 96, -73, -71, -37, -38, -126, -86, -103, -34, -92, -63
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // With 32 bytes in the array, this leaves a 16-byte ciphertext.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // Whitespace at either end of the decoded text is removed before returning.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
