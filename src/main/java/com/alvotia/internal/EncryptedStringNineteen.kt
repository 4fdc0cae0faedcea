/*
 * Decrypts the embedded 32-byte array with key bytes from CipherKeyProvider each time it is
 * called, and returns the trimmed text.
 */
package com.alvotia.internal

object EncryptedStringNineteen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(80, -48, 70, 77, 32, 59, -18, 6, -56, 13, -79, 22, 44, -52, -45, -20, 90, -94, 19, -9, 101, -118, -30, 21, -40, 80, -67, 42, 67, 36, -23, 118)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // Exclusive end 32 equals the array size, leaving 16 ciphertext bytes after the IV.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
