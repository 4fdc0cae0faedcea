/*
 * Recovers a string from the embedded array on every invocation: IV split off, decryption with a
 * per-call secret, wipe, then trim.
 */
package com.alvotia.internal

object EncryptedStringNine : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-12, 79, 41, -102, -104, -26, 19, -122, 34, -55, -20, -35, -36, -108, -62, 55, 6, -24, -76, 28, 52, -77, -74, -50, -36, 7, -70, 96, 77, -50, -37, -98, 34, -7, -58, 79, 48, 105, 78, 125, 119, -100, 53, -128, -120, -34, 97, 28)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End index 48 is exclusive and equals the array length, so 32 ciphertext bytes are passed
        // on.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
