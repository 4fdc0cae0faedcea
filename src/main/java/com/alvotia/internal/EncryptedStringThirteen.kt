/*
 * Returns a string rebuilt on each call from the embedded array: the first 16 bytes are the IV and
 * the rest are decrypted with a per-call secret.
 */
package com.alvotia.internal

object EncryptedStringThirteen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(22, -68, -21, 73, -118, 126, -37, 122, 34, -104, -24, 81, -114, -128, -24, -1, 63, -105, -59, 6, 95, 91, -109, 24, 29, 98, -38, 116, -19, 97, 42, 51, 13, 5, -7, 67, -76, 83, -75, -58, -2, -7, 23, 46, 67, -121, -123, -11)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // The exclusive end 48 matches the array length, so the ciphertext is 32 bytes. A
        // different length needs this index changed.
        val ciphertext = encrypted.copyOfRange(16, 48)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
