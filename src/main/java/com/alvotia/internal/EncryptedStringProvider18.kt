/*
 * Decrypts its 32-byte array into a string on every invoke. The session is obtained at the start
 * and wiped once the bytes have been decrypted.
 */
package com.alvotia.internal

internal object EncryptedStringProvider18 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -40, -65, -3, 88, -102, 54, 80, -67, -97, 14, -103, 50, -53, 54, 41, -23, 4, -3, -8, -89, -46, 15, -7, 59,
            104, 81, -6, 111, -55, 37, 27, -19
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // After the 16-byte IV, the remaining 16 of the 32 bytes form the data.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
