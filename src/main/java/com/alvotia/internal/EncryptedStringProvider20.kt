/*
 * Recovers a fixed string on each call from 32 embedded bytes: a 16-byte IV followed by 16 bytes
 * of data. It uses a fresh session each time and wipes it afterwards.
 */
package com.alvotia.internal

internal object EncryptedStringProvider20 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -76, 30, 81, -112, -84, -69, 51, -38, -32, 56, 116, -125, -52, 41, -67, -9, -83, 76, -9, -23, -57, -23,
            -66, 4, -4, -114, -80, -5, 20, -113, 29, -115
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // The data slice here is exactly 16 bytes, indices 16 to 31.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
