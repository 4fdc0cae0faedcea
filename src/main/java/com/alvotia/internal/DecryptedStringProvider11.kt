/*
 * Decrypts a 64-byte embedded array into a string each time it is invoked, with no result kept
 * between calls.
 */
package com.alvotia.internal

object DecryptedStringProvider11 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            126, 125, 11, -126, 104, 96, 54, -116, 108, -121, 53, 116, -89, 120, 78, 25, 31, -37, -128, -34, -102, 7, -16, 64, 125, -18, 63, -22, 38, -113, 41, 29, -41, 83, 14, -12, -18, -23, -62, 94, -100, 51, 59, 49, -93, 77, -59, 46, 40, -15, 100, -2, 71, 33, 12, 81, -122, -29, 1, 111, 21, 74, -87, 97
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // Bytes 16 through 63, 48 in all, are the ciphertext.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // The decrypted bytes are read as UTF-8 and trimmed of leading and trailing whitespace.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
