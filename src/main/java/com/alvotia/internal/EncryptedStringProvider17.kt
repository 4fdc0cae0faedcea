/*
 * Produces a fixed string each time by decrypting 32 embedded bytes. The first 16 are the IV, and
 * a per-call session provides the key bytes.
 */
package com.alvotia.internal

internal object EncryptedStringProvider17 : () -> String {
    override fun invoke(): String {
        val encrypted = byteArrayOf(
            -45, -93, -3, 4, -110, 90, -107, 96, 83, 12, 20, 99, -76, 78, -82, 34, 30, 83, 79, -80, 120, -83, -2, -73,
            125, 121, -122, -78, -7, -85, -110, 57
        )
        val cryptoSession = CipherKeyProvider.cryptoSession()
        val iv = encrypted.copyOfRange(0, 16)
        val data = encrypted.copyOfRange(16, encrypted.size)
        val decryptor = AesDecryptor(cryptoSession.bytes, iv, null)
        val decrypted = decryptor.decrypt(data)
        cryptoSession.wipe()
        // The string is decoded as UTF-8 and trimmed, so leading and trailing whitespace is
        // removed.
        return decrypted.toString(Charsets.UTF_8).trim()
    }
}
