/*
 * Turns a 48-byte embedded array back into a string on every invoke, using AesDecryptor with a
 * per-call session. The session is wiped before the text is decoded.
 */
package com.alvotia.internal

internal object EncryptedStringProvider08 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -38, 116, 3, -45, -87, 39, 72, -113, -53, -116, -103, 82, -31, 50, 26, -125, -82, 19, 68, -41, -69, -39,
            28, 64, 123, 90, -14, 64, -57, 1, 66, -122, -28, -52, -45, 49, 120, 104, -23, 0, 97, 38, 111, 99, -87,
            -79, 108, 127
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        // copyOfRange(0, 16) takes bytes 0 through 15; the end index is exclusive, so byte 16 is
        // the first data byte.
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
