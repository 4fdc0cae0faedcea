/*
 * Decrypts one embedded string per call. A fresh key from CipherKeyProvider and the 16-byte IV at
 * the front of a 48-byte array are given to AesDecryptor, which decrypts the trailing 32 bytes.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorTwelve : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(-48, -12, 20, -3, -23, -77, -112, -99, -99, -64, 124, 84, 56, -1, -25, 83, -59, -8, -92, 32, 9, 64, -79, -71, -114, -93, 57, 122, 23, 72, 41, 31, -106, -113, -69, 38, 125, -63, 83, -9, 20, -72, -55, -45, -47, 29, 12, -20)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        // wipe() comes after decrypt() and before the result is converted to a String.
        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
