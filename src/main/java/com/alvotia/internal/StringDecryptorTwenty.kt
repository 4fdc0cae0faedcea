/*
 * Yields a plaintext String each time it is invoked. It decrypts the 32 bytes that follow a
 * 16-byte IV in its 48-byte array, using a key that is fetched and then passed to wipe() within
 * the same call.
 */
package com.alvotia.internal

/**
 * Decrypts an embedded encrypted string.
 */
object StringDecryptorTwenty : Function0<String> {

    override fun invoke(): String {
        // Encrypted data (IV + ciphertext)
        val encrypted = byteArrayOf(126, -59, -53, -101, 55, 10, -79, -121, 95, -33, -4, -72, -10, -31, -32, 71, -101, 95, -14, -38, 103, 84, -80, 54, -33, -97, -94, -114, -122, 125, -17, 111, -56, -23, 87, 6, 123, -51, 72, 4, -67, 86, 31, -108, 19, -59, 28, 66)
        val keyBytes = CipherKeyProvider.obtainKey()

        // Extract IV (first 16 bytes) and ciphertext
        val iv = encrypted.copyOfRange(0, 16)
        val ciphertext = encrypted.copyOfRange(16, encrypted.size)

        val decryptor = AesDecryptor(keyBytes.bytes, iv, null)
        val decrypted = decryptor.decrypt(ciphertext)

        keyBytes.wipe()

        // Trimming removes any whitespace at either end of the decoded text.
        return String(decrypted, Charsets.UTF_8).trim()
    }

}
