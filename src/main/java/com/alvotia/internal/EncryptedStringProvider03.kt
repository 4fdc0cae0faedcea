/*
 * Returns a fixed string by splitting its embedded bytes into IV and data, decrypting with the
 * current session bytes and decoding the result as UTF-8.
 */
package com.alvotia.internal

internal object EncryptedStringProvider03 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -128, -106, 14, -5, -114, -15, -70, -93, -105, -30, 103, 16, -83, 87, -1, -97, 68, -106, 74, -44, -26, 87,
            55, 94, 93, -119, -85, -30, -47, -38, 9, -102
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        // The session is wiped only after decrypt returns, since AesDecryptor received
        // cryptoSession.bytes directly.
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
