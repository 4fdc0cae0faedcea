/*
 * Produces one plaintext string on each call. It splits a fixed 48-byte array into a 16-byte IV
 * and 32 bytes of ciphertext, decrypts them with a freshly obtained key, then calls wipe() on that
 * key.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorFifteen : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-63, -34, 109, 62, 54, -77, -2, 67, -2, -39, -48, 60, 44, -9, -1, -119, -119, -39, 2, -48, 53, -70, 104, -38, -42, -59, -39, 28, -66, -62, -18, -90, -127, -31, 59, -33, -85, 60, 44, 126, 92, 90, 82, 112, -109, 110, 125, -32)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        // trim() strips leading and trailing whitespace from the decoded text.
        return String(decrypted, Charsets.UTF_8).trim()
    }

}
