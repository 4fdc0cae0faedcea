/*
 * Decrypts the embedded 32-byte array on every call with a newly requested secret, wipes it, and
 * returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringSeventeen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(46, -25, -44, -18, 42, 86, 25, -77, -90, -107, 0, 23, -98, 77, -79, 26, -100, 90, 1, 97, -99, -38, -55, 119, 111, -11, -83, -84, -28, -3, 45, 52)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End 32 is exclusive and equals the array size, which leaves 16 ciphertext bytes.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
