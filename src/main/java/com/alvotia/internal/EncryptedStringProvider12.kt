/*
 * Recovers a fixed string on every invoke by splitting a 48-byte array into a 16-byte IV and 32
 * bytes of data. It decrypts with the session bytes, wipes the session and decodes.
 */
package com.alvotia.internal

internal object EncryptedStringProvider12 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -113, 7, -95, 19, 118, -103, -32, -30, -53, 93, -57, 2, -86, 22, 49, -29, -36, 54, 126, -49, -94, -31,
            -100, 75, -86, -15, 55, 74, -45, -38, 72, -2, 33, 74, 61, 2, 75, -110, -27, -87, -73, 32, -89, -91, -111,
            72, 21, -59
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        // Everything after the IV is treated as data, so the array length alone decides its size:
        // 32 bytes here.
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
