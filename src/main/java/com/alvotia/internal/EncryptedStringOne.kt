/*
 * Every call splits the embedded 64-byte array into a 16-byte IV and ciphertext, decrypts it with
 * a per-call secret, and then wipes that secret.
 */
package com.alvotia.internal

object EncryptedStringOne : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(-107, 26, 2, 58, -128, -11, -111, -48, 73, 27, 90, 43, -123, -57, -77, 51, -77, 73, -70, 63, -3, -87, -119, 116, 117, -1, 98, -80, 51, 1, 6, 64, -37, 89, -81, 65, 23, 101, -44, 73, 15, -41, -25, 115, 112, -54, -52, -24, -73, 80, -76, -111, -96, -59, -118, 108, 71, -31, -59, -86, 72, -91, -124, -10)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End 64 is exclusive and equals the array size, so 48 ciphertext bytes, indices 16 to 63,
        // are decrypted.
        val ciphertext = encrypted.copyOfRange(16, 64)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        // The bytes are decoded as UTF-8, then surrounding whitespace is trimmed.
        return String(plain, Charsets.UTF_8).trim()
    }
}
