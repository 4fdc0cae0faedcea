/*
 * Rebuilds one string per call: the first 16 array bytes become the IV, and the rest are decrypted
 * with a secret that is wiped afterwards.
 */
package com.alvotia.internal

object EncryptedStringEighteen : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-90, -32, 115, -97, 54, 6, -87, 71, -42, -38, -99, -116, 96, 32, 51, -68, 71, 42, -29, 121, 48, 14, 74, -66, 102, 127, 64, 106, -13, -76, 84, -26)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // The exclusive end index 32 matches the array size, which leaves 16 ciphertext bytes.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
