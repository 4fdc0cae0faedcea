/*
 * Decrypts a 48-byte constant into text on every call. The leading 16 bytes act as the IV, the key
 * bytes come from the session, and the result is UTF-8 decoded and trimmed.
 */
package com.alvotia.internal

internal object EncryptedStringProvider14 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -4, -74, -36, -111, -39, -122, 103, 104, -85, -43, -84, 39, -37, 96, 10, -105, 66, 65, -83, 76, -4, -11,
            70, -9, 109, 78, -68, 110, 125, -20, -68, -42, -11, 3, 68, -43, -43, 38, 56, 124, -97, -103, 66, 23, 102,
            -123, -30, 21
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        // Wiping here comes after the only use of cryptoSession.bytes, the decryptor created two
        // lines above.
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
