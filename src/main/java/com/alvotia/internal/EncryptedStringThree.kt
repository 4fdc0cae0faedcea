/*
 * Decrypts the embedded 32-byte array with a newly requested secret on each call, wipes it, and
 * returns the decoded, trimmed string.
 */
package com.alvotia.internal

object EncryptedStringThree : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(4, -29, 89, -109, 40, -53, 127, 58, -86, 98, -60, 82, 59, -107, -2, 126, 111, -25, 104, -15, -18, 89, -99, 27, 114, 110, -28, 24, -36, 33, -101, 21)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End 32 is exclusive and equals the array size, so 16 bytes of ciphertext remain after
        // the IV.
        val ciphertext = encrypted.copyOfRange(16, 32)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
