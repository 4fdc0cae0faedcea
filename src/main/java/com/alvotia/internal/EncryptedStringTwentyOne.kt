/*
 * Decrypts the embedded 80-byte array on every call, which is the longest in this package. The
 * first 16 bytes are the IV, the secret is wiped after decryption, and the text is trimmed.
 */
package com.alvotia.internal

object EncryptedStringTwentyOne : () -> String {
    override fun invoke(): String {
        // The first 16 bytes are the IV, the rest is the ciphertext.
        val encrypted = byteArrayOf(64, 87, 108, -87, 24, -106, -46, -78, 83, 121, -84, -23, 63, -104, 99, 50, -20, -46, 30, 50, 56, -123, -67, 68, -25, -4, 70, 62, 101, -10, -70, 7, -44, -81, -112, -74, -85, 6, 113, 66, -71, 125, 22, -5, -18, -21, 56, -13, 13, -59, -86, 11, -123, 11, -113, -127, 34, 62, 122, -89, 39, 79, 18, 84, -63, 43, 47, 100, -27, 122, -66, -80, 23, 85, 91, 69, 44, 114, 47, 21)
        val secret = CipherKeyProvider.newSecretBytes()
        val iv = encrypted.copyOfRange(0, 16)
        // End 80 is exclusive and equals the array size, so 64 ciphertext bytes, indices 16 to 79,
        // are decrypted. If the array length changes, this index must change with it.
        val ciphertext = encrypted.copyOfRange(16, 80)
        val plain = AesDecryptor(secret.bytes, iv, null).decrypt(ciphertext)
        secret.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }
}
