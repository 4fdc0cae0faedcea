/*
 * Every call decrypts the embedded 48-byte array with key bytes from CipherKeyProvider, wipes the
 * secret, and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringTen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-66, -117, 73, 64, -81, 102, 102, -10, -44, 43, 117, -26, -67, 52, 106, -59, -30, -26, -118, -103, -121, -115, -95, -47, 23, 25, 78, 51, -28, 9, -83, 3, 29, 49, -64, 15, 127, -49, -2, -118, -14, 100, -90, 35, 43, -109, 67, -123)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End index 48 is exclusive and equals the array size, giving 32 ciphertext bytes at
        // indices 16 to 47.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
