/*
 * Decrypts a 32-byte embedded array: 16 bytes of IV followed by 16 bytes of ciphertext. The key is
 * fetched per call and wipe() is called on it afterwards, and the result is returned as trimmed
 * UTF-8.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorSeven : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-77, -121, 121, -109, -98, -92, -6, 104, 109, 112, 87, -71, -119, -10, -56, 103, 59, -69, -24, 67, 34, 14, -29, 122, 94, 18, 112, -59, 106, -127, -109, -80)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        // Here only 16 bytes remain after the IV.
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
