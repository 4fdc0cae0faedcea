/*
 * Turns the embedded 64-byte array back into text on every call by running AesDecryptor with key
 * bytes from CipherKeyProvider.
 */
package com.alvotia.internal

object EncryptedStringEleven : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(71, 54, -45, -47, -60, 69, 20, 73, 9, 77, 11, -95, 24, 40, -62, -73, 98, -45, -40, 118, 21, 122, -69, -8, 35, -48, 15, 28, 113, -128, 46, -42, 81, -94, 76, 78, 104, 109, -48, -44, 24, -63, 65, 6, 26, 87, -77, 101, -34, 45, -73, -17, 117, -100, -113, -123, -57, 104, 89, 91, -107, 37, 78, -51)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // The exclusive end index 64 equals the array size, so 48 ciphertext bytes (indices 16 to
        // 63) are decrypted.
        val ciphertext = encrypted.copyOfRange(16, 64)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        // Wipe runs once decrypt has returned, after the key bytes have been used.
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
