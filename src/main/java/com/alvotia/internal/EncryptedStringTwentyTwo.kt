/*
 * Each call decrypts the embedded 48-byte array with a secret from CipherKeyProvider, wipes that
 * secret, and returns the trimmed UTF-8 text.
 */
package com.alvotia.internal

object EncryptedStringTwentyTwo : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(112, 121, 43, 120, 16, 36, -74, 30, -69, -48, 7, 37, -118, 66, -24, -49, 17, -89, -117, -60, -33, -32, 48, -119, 108, -108, 6, -86, -53, -7, -101, -87, -4, -26, 73, -110, 33, -18, 77, 108, 71, -3, 0, 53, 110, -67, 100, 6)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // Exclusive end 48 equals the array size, so 32 ciphertext bytes follow the 16-byte IV.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
