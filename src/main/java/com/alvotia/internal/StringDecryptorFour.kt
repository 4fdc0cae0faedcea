/*
 * As an object implementing Function0<String>, it can be called as StringDecryptorFour() or passed
 * wherever a () -> String is expected. Each call decrypts the 48 bytes after a 16-byte IV using a
 * newly obtained key.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorFour : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(113, -23, -6, 97, -13, 83, -52, -98, -11, -116, -92, -79, 74, -35, -78, 70, -10, 56, -87, -39, 69, 60, -87, 119, 97, -39, -122, 108, 60, -52, 56, 126, 28, -104, 32, 61, 15, -43, 34, -33, -8, -127, -42, -113, 36, 25, -74, -29, 8, 37, -93, 12, -123, 23, 55, 8, -71, -70, -2, 57, 102, -22, -121, -4)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        // 64 bytes minus the 16 IV bytes leaves 48 ciphertext bytes.
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        return String(decrypted, Charsets.UTF_8).trim()
    }

}
