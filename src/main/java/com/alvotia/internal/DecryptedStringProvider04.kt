/*
 * Recovers a string from a 48-byte embedded array on each call by splitting it into an IV and a
 * ciphertext, then decrypting.
 */
package com.alvotia.internal

object DecryptedStringProvider04 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -46, 0, -106, 20, -7, -105, 14, -104, -79, 92, 127, -11, -72, 90, 51, 84, 71, -15, -36, -64, 33, -94, 90, 88, -60, -36, -90, -37, -15, 58, 127, 34, -24, -80, 100, -30, 15, 6, -101, -80, 30, 101, 6, -6, -68, 122, 46, -46
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        // The key, the IV and the ciphertext all come from this call, so nothing is kept between
        // calls.
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        secret.wipe()
        // Decoded as UTF-8, then trimmed of outer whitespace.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
