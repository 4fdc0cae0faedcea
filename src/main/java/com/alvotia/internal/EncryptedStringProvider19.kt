/*
 * Returns one string by splitting a 32-byte literal into IV and data and decrypting it with the
 * CipherKeyProvider session bytes. The result is UTF-8 decoded and trimmed.
 */
package com.alvotia.internal

internal object EncryptedStringProvider19 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -65, 63, -103, -38, 31, 46, 125, 83, 120, 105, -115, -89, 62, 65, -58, -37, -90, 42, -8, -57, 107, -89,
            -100, 91, -40, -79, 46, -86, -70, -43, 104, 105
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        // The wipe follows decrypt because the decryptor holds cryptoSession.bytes until it has
        // finished.
        cryptoSession.wipe()
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
