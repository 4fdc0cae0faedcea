/*
 * Acts as a () -> String that decrypts its embedded 48 bytes, IV first and then 32 bytes of
 * ciphertext. It uses a key that is obtained and passed to wipe() inside each call.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorTwentyOne : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(5, -103, -30, 115, -33, -121, 44, 80, 113, 65, -56, 73, 58, -113, 61, 119, 70, 41, 44, 0, 73, 34, -46, 117, 52, -121, -68, 28, 92, 87, -30, 25, 97, 10, -48, -43, 54, 21, 48, -2, 102, 59, -96, -128, -19, 15, -65, 9)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        // copyOfRange's end is exclusive, so this takes indices 16 through 47.
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        // The bytes are decoded as UTF-8 and then trimmed.
        return String(decrypted, Charsets.UTF_8).trim()
    }

}
