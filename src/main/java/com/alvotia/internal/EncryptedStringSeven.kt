/*
 * Returns a string decrypted from the embedded array on each call. The key bytes come from
 * CipherKeyProvider and are wiped before decoding.
 */
package com.alvotia.internal

object EncryptedStringSeven : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-25, 11, 79, 28, -51, -125, 42, -54, 24, 126, -104, 101, 40, 24, -106, 126, -69, 115, -10, -112, -27, -85, 79, 67, -54, -65, -70, 27, -16, 36, -52, -119, -86, 126, -83, -109, 112, 117, -101, -76, 106, 99, 29, -82, -57, 13, 21, -81)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // The exclusive end 48 matches the array length, so the ciphertext holds 32 bytes.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
