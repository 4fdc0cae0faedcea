/*
 * Recovers one string from a 48-byte embedded array on every invoke. It follows the same order as
 * the other providers: obtain a session, split off the IV, decrypt, wipe and decode.
 */
package com.alvotia.internal

internal object EncryptedStringProvider05 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            106, 19, -12, 50, -116, 104, 96, 23, 119, -33, 9, 56, -6, 75, 14, -102, 35, -13, 60, 11, 7, 86, 33, -12,
            -11, 2, -1, 66, -89, -41, 126, 41, 116, -59, 67, -111, 101, 39, -106, -56, -72, -106, 111, 119, 6, -85, 12,
            22
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        // The IV is the first 16 of 48 bytes, so 32 bytes of data are left for the decryptor.
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
