/*
 * Each invoke() repeats the full decryption instead of caching it. It fetches a key, decrypts the
 * 32 bytes after the 16-byte IV in its 48-byte array, and returns trimmed UTF-8 text.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorFive : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-34, 33, 38, -55, -5, -32, 27, -66, -123, -53, -106, -45, 41, 81, -16, -64, 4, -119, -54, 13, 11, -96, 65, 106, -17, -34, -23, 109, 13, 6, -94, 125, 111, -95, 69, 120, 119, 9, -86, -46, -115, 86, 48, -51, -20, 99, -82, -18)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        // copyOfRange's end is exclusive, so this takes indices 16 through 47, which is 32 bytes.
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        // Called only after decrypt() has used keyBytes.bytes.
        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
