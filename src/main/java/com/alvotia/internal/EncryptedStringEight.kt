/*
 * Decrypts the embedded array with a secret requested on each call, wipes that secret, and returns
 * the trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringEight : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-89, -68, -98, 33, -39, -89, -97, 126, -75, 26, 118, -114, -87, -47, 103, 79, 74, 56, -1, -81, -112, 93, -5, -100, 59, -37, -111, 107, 25, -49, 97, 86, 64, -120, 3, -106, 122, -34, 81, -54, 42, -112, 16, 61, -80, 88, 44, 22)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End index 48 is exclusive and equals the array size, so bytes 16 to 47 become 32
        // ciphertext bytes.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
