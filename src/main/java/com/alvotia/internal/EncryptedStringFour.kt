/*
 * Decrypts the embedded 64-byte array each time it is invoked, using key bytes from
 * CipherKeyProvider, and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringFour : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-45, -35, -84, 6, -31, -63, -103, 14, -128, 11, -57, -105, -56, 0, 39, -65, 108, 101, 56, -69, 28, 124, 24, 90, 56, -7, 39, -103, 84, 96, 64, -55, 45, -88, 121, 60, 105, -125, 33, -38, -76, 92, -27, -15, 62, -37, 105, 82, -41, -5, -15, 110, -45, -4, 116, -1, 37, 38, 39, 111, -90, 7, -114, -81)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // The exclusive end 64 equals the array size, giving 48 ciphertext bytes. A longer array
        // would need this index raised, or its tail would be dropped.
        val ciphertext = encrypted.copyOfRange(16, 64)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
