/*
 * Recovers a string from a 64-byte embedded array. Bytes 0–15 form the IV and bytes 16–63 the
 * 48-byte ciphertext, which is decrypted with a key obtained at the start of the call and passed
 * to wipe() after use.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorTwo : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-24, -90, -111, -122, -100, 52, 15, 86, 7, -40, 12, -101, -30, 98, -80, 3, 64, 50, 126, -9, -70, 112, 78, -20, -114, 56, 58, 56, -112, 102, 52, 77, 52, 70, -116, -37, 16, 94, -122, 74, 125, -119, 27, 119, 56, 87, -77, -112, -118, 77, 74, -104, -78, 90, -4, -39, -40, 108, -111, 59, 22, 14, 40, 79)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        // Leading and trailing whitespace is dropped from the UTF-8 text.
        return String(decrypted, Charsets.UTF_8).trim()
    }

}
