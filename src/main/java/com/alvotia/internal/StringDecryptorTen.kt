/*
 * Turns a fixed 48-byte array into text. Bytes 0–15 become the IV and bytes 16–47 the ciphertext,
 * and wipe() is called on this call's key before the trimmed UTF-8 string is returned.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorTen : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-22, -121, 33, 121, -20, -45, -33, -13, -34, 47, 25, -92, -6, -55, 113, -24, 5, 91, -50, -103, 105, -103, -98, -20, -23, 71, 91, 98, -111, 42, 63, 36, 43, -117, 60, 15, 82, -95, 16, 113, 108, 121, -89, -110, -77, -72, -103, -88)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        // Its output is turned into a String only after wipe() has run on the key.
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
