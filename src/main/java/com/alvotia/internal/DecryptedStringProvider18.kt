/*
 * Decrypts the longest embedded array here, 80 bytes, into a string on each invoke, with no
 * caching between calls.
 */
package com.alvotia.internal

object DecryptedStringProvider18 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -98, -106, 12, 43, -83, -103, 85, 30, -70, 64, -96, -73, -83, -113, 3, 54, -101, -53, 76, -24, -67, 105, 53, 8, -93, 17, 2, 99, -95, 5, -102, -38, 46, -37, -111, -83, -16, 66, 65, -86, 20, 86, 12, 4, -23, -69, -25, 71, 63, 16, 116, -85, -9, 84, 85, 37, -90, 110, -121, -126, 48, -118, 123, 4, 67, 25, -11, -55, 15, 75, -28, 121, -86, -10, -58, 113, -115, -76, 43, -105
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        // copyOfRange(16, 80) gives 64 bytes of ciphertext; the IV takes the first 16.
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        // AesDecryptor gets the secret's bytes, the IV and the ciphertext; its result is then
        // decoded.
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // Returns the UTF-8 text with whitespace removed from both ends.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
