/*
 * Decrypts a 48-byte constant into a string each call: the first 16 bytes are the IV and the other
 * 32 are ciphertext.
 */
package com.alvotia.internal

object DecryptedStringProvider16 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            75, -43, -15, 22, -108, -109, 118, 116, -40, -52, 66, -92, 13, -59, 118, -31, 77, -34, -126, 78, 36, -123, 105, -52, -117, -27, -91, -110, 109, 125, 22, -4, 60, 37, 94, 27, 42, -7, -56, -100, 44, -48, 123, -123, -126, 17, -41, 96
        )
        val secret = CipherKeyProvider.provideSecret()
        val iv = encrypted.copyOfRange(0, 16)
        val cipherText = encrypted.copyOfRange(16, encrypted.size)
        val plainBytes = AesDecryptor(secret.bytes, iv, null).decrypt(cipherText)
        // The key is cleared after decrypt and before the bytes are decoded.
        secret.wipe()
        // trim removes whitespace at both ends of the UTF-8 string.
        return String(plainBytes, Charsets.UTF_8).trim()
    }
}
