/*
 * Rebuilds one string from a 32-byte embedded array on each invoke, using the first 16 bytes as
 * the IV. The data goes through AesDecryptor with the session bytes.
 */
package com.alvotia.internal

internal object EncryptedStringProvider15 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            14, -25, 14, -54, 4, -76, -12, 122, 87, 33, 15, -112, -101, -117, 35, -108, -50, -7, 59, 39, -72, 1, 27,
            -14, -104, -52, 36, -125, 57, -126, -95, -112
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // Only 16 bytes of data remain out of the 32 in total.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
