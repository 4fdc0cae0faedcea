/*
 * Each call obtains a key and treats the first 16 of 64 embedded bytes as the IV and the remaining
 * 48 as ciphertext. It decrypts them with AesDecryptor, calls wipe() on the key and returns the
 * result as trimmed UTF-8.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorTwentyTwo : Function0<String> {

    /**
     * Re-runs the whole decryption on every call; no result is stored.
     */
    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(105, -29, -41, -79, 117, -106, 39, -21, 84, -127, 13, -93, -110, 1, -14, 6, 14, -70, -5, 90, -94, 124, 5, 109, 91, 70, 94, -27, -38, 86, 33, 83, 88, -40, 101, -99, -97, -58, 25, -65, -103, -79, 7, -125, 7, -48, -50, -84, -2, -18, -35, -22, 33, -67, -42, -98, 123, -4, 126, 109, 115, -38, -60, -74)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
